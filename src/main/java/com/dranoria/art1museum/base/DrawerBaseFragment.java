package com.dranoria.art1museum.base;

import signin.SignInService;

/**
 * Base for the drawer fragment: adds signing out of the sign-in service.
 */
public class DrawerBaseFragment extends BaseFragment {

    public void signOut() {
        SignInService.getInstance().signOut();
    }
}
