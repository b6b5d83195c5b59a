/*
 * Shows one image in a title-less dialog, picked by a type code and one or two ids. newInstance
 * stores the parent id, child id and type in the fragment arguments. onCreateView reads them back,
 * looks up the matching artwork or program through the application's read database manager, and
 * passes that record's image URL to PicassoUtil to load into the single ImageView. Only the
 * EXHIBITION_ARTWORK, ARTIST_ARTWORK and PROGRAM codes lead to a lookup.
 */
package com.dranoria.art1museum.controller;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dranoria.art1museum.R;
import com.dranoria.art1museum.base.BaseApplication;
import com.dranoria.art1museum.model.Artwork;
import com.dranoria.art1museum.model.Program;
import com.dranoria.art1museum.util.PicassoUtil;

public class ImageViewDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Type codes passed as the type argument of newInstance. onCreateView compares them to choose
     * which database lookup supplies the image URL.
     */
    public static final int ARTIST_ARTWORK = 0;
    public static final int EXHIBITION_ARTWORK = 1;
    public static final int EXHIBITION = 2;
    public static final int ARTIST = 3;
    public static final int PROGRAM = 4;

    /**
     * Copied from the arguments in onCreateView. Artwork lookups use both ids together, while the
     * PROGRAM lookup uses only mParent as the program key.
     */
    private int mParent;
    private int mChild;
    private int mType;
    private ImageView mImageView;

    /**
     * The values go into the fragment's arguments, so each instance keeps its own, also when the
     * system recreates it.
     */
    public static ImageViewDialog newInstance(int parent, int child, int type) {
        Bundle args = new Bundle();
        args.putInt("parent", parent);
        args.putInt("child", child);
        args.putInt("type", type);
        ImageViewDialog fragment = new ImageViewDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before the dialog's content view is set, so it is
        // done here, on the freshly built dialog, before the fragment's view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_view_dialog, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image_view);
        // The values are read from the arguments each time the view is built, so a recreated
        // dialog shows the same record without any saved state.
        mParent = getArguments().getInt("parent");
        mChild = getArguments().getInt("child");
        mType = getArguments().getInt("type");

        if (mType == EXHIBITION_ARTWORK) {
            Artwork artwork = ((BaseApplication) getActivity().getApplicationContext()).getDbManagerR().selectExhibitionArtwork(mParent, mChild);
            PicassoUtil.loadImageInto(getActivity(), artwork.getImageUrl(), mImageView, null, null, 0);
        } else if (mType == ARTIST_ARTWORK) {
            Artwork artwork = ((BaseApplication) getActivity().getApplicationContext()).getDbManagerR().selectArtistArtwork(mParent, mChild);
            PicassoUtil.loadImageInto(getActivity(), artwork.getImageUrl(), mImageView, null, null, 0);
        } else if (mType == PROGRAM) {
            Program program = ((BaseApplication) getActivity().getApplicationContext()).getDbManagerR().selectProgram(mParent);
            PicassoUtil.loadImageInto(getActivity(), program.getImageUrl(), mImageView, null, null, 0);
        }

        return v;
    }

    @Override
    public void onClick(View view) {
        // Plays the shared card-click animation on whichever view was tapped.
        view.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.home_card_click));

        switch(view.getId()) {
        }
    }
}
