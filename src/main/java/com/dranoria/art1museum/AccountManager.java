package com.dranoria.art1museum;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.util.Date;

/**
 * Process-wide singleton, created eagerly. Login details live only in memory and are lost when the
 * process ends. The member flag is stored in SharedPreferences instead.
 */
public class AccountManager {


	private String mID;

	/**
	 * In-memory only and false on start, so the login state is lost when the process restarts.
	 */
	private boolean bLogin;

    // 계정 타입 : 구글계정
	public final static int GOOGLE_LOGIN = 0;        

    // 계정 타입 : 페이스북계정
	public final static int FACEBOOK_LOGIN = 1;

    // 계정 타입 : 트위터계정
	public final static int TWITTER_LOGIN = 2;

    // 계정 타입 : 미로그인
	public final static int NOT_LOGGED_IN = 3;

	// 회원권 정보 : 회원권 계정에 사용되는 버코드 번호
	private String mMemberBarcode;

	// 계정이름
	private String mUserName;

	// 이메일 정보
	private String mEmail;

	// 프로파일 포토 URL
	private String mProfilePhotoUrl;

	// 계정 타입 : 0(구글)/1(페이스북)/2(트위터)
	private int mAccountType;

	private Bitmap mProfileImg;

	private String mMemberClass;
	private int mMemberClassCode;
	private boolean mIsMember;
	private Date mMembershipEndDate;

	/**
	 * Name of the preferences file that holds IsMember. Renaming it drops the stored value.
	 */
	public static final String MEMBERSHIP_PREFERENCES = "Membership";

	private static AccountManager instance = new AccountManager();

	private SharedPreferences shared_preferences;
	private SharedPreferences.Editor prefEditor;

	private AccountManager() {

	}

	public static AccountManager getInstance() {
		return instance;
	}

	/**
	 * 멤버 바코드를 반환
	 * 
	 * @return 회원권 바코드 정보
	 */
	public String getMemberBarcode() {
		return mMemberBarcode;
	}

	/**
	 * 멤버 바코드 등록
	 * 
	 * @param memberBarcode
	 *            회원권 바코드 정보
	 */
	public void setMemberBarcode(String memberBarcode) {
		this.mMemberBarcode = memberBarcode;
	}

	/**
	 * 로그인 정보
	 * 
	 * @return 만약 로그인 했을 경우 true 반환.
	 */
	public boolean isLogin() {
		return bLogin;
	}

	/**
	 * 로그인 및 로그아웃 정보 등록
	 * 
	 * @param bLogin
	 *            로그인 정보를 전달
	 */
	public void setLogin(boolean bLogin) {
		this.bLogin = bLogin;
	}

	/**
	 * 사용자 계정이름을 반환
	 * 
	 * @return 계정이름 반환
	 */
	public String getUserName() {
		return mUserName;
	}

	/**
	 * 사용자 계정이름 등록
	 * 
	 * @param userName
	 *            사용자 계정이름.
	 */
	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	/**
	 * 계정 프로파일사진 URL 정보를 반환
	 * 
	 * @return 프로파일사진 URL 반환
	 */
	public String getProfilePhotoUrl() {
		return mProfilePhotoUrl;
	}

	/**
	 * 계정 프로파일사진 URL 정보 등록
	 * 
	 * @param profilePhotoUrl
	 *            프로파일사진 URL
	 */
	public void setProfilePhotoUrl(String profilePhotoUrl) {
		this.mProfilePhotoUrl = profilePhotoUrl;
	}

	/**
	 * 계정 타입을 반환
	 * 
	 * @return 계정 타입 반환 : 0(구글)/1(페이스북)/2(트위터)
	 */
	public int getAccountType() {
		// A fresh instance returns 0, which equals GOOGLE_LOGIN. isLogin() is the separate flag
		// that says whether anyone is logged in.
		return mAccountType;
	}

	/**
	 * 계정 타입 등록
	 * 
	 * @param accountType
	 *            계정 타입을 등록 . 0(구글)/1(페이스북)/2(트위터)
	 */
	public void setAccountType(int accountType) {
		this.mAccountType = accountType;
	}

	/**
	 * 프로파일 이미지 반환
	 * 
	 * @return 프로파일 계정정보에 대한 이미지 정보 전달
	 */
	public Bitmap getProfileImg() {
		return mProfileImg;
	}

	/**
	 * 프로파일 이미지 정보 등록
	 * 
	 * @param Image
	 *            계정에 대한 이미지 정보 등록
	 */
	public void setProfileImg(Bitmap Image) {
		this.mProfileImg = Image;
	}

	/**
	 * 이메일 정보를 반환
	 * 
	 * @return 이메일 정보 반환
	 */
	public String getEmail() {
		return mEmail;
	}

	/**
	 * 이메일 등록
	 * 
	 * @param email
	 *            이메일 계정 저장
	 */
	public void setEmail(String email) {
		this.mEmail = email;
	}

	public String getMemberClass() {
		return mMemberClass;
	}

	public void setMemberClass(String memberClass) {
        mMemberClass = memberClass;
    }

    public int getMemberClassCode() { return mMemberClassCode; }

    public void setMemberClassCode(int memberClassCode) {
        mMemberClassCode = memberClassCode;
    }

	/**
	 * Reads from the preferences file, not from any field here. Returns false when the flag was
	 * never stored.
	 */
	public boolean getMember(Context context) {
		shared_preferences = context.getSharedPreferences(MEMBERSHIP_PREFERENCES,
				Context.MODE_PRIVATE);
		return shared_preferences.getBoolean("IsMember", false);
	}

	public void setMember(boolean _is_member, Context context) {
		shared_preferences = context.getSharedPreferences(MEMBERSHIP_PREFERENCES,
				Context.MODE_PRIVATE);
		prefEditor = shared_preferences.edit();
		prefEditor.putBoolean("IsMember", _is_member);
		// commit() writes synchronously on the calling thread, so getMember sees the new value as
		// soon as this returns.
		prefEditor.commit();
	}

    public String getID() { return mID; }

    public void setID(String _ID) { mID = _ID; }

	public Date getMembershipEndDate() {
		return mMembershipEndDate;
	}

	public void setMembershipEndDate(Date endDate) {
		mMembershipEndDate = endDate;
	}
}
