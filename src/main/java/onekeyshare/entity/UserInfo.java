package onekeyshare.entity;

import java.io.Serializable;

/**
 * The user a third-party sign-in returns; the note holds the platform's user id.
 */
public class UserInfo implements Serializable {
	/**
	 * Fixed serial version, so stored copies read back as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String userIcon;
	private String userName;
	private GenderType userGender;
	private String userNote;

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserGender(GenderType userGender) {
		this.userGender = userGender;
	}

	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}
}
