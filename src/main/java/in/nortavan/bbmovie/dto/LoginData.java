/*
 * Login payload that adds access tokens and social-login details to the user fields inherited from
 * GoogleUser. The copy constructor and getUser convert between the two types, passing the same
 * eighteen user values in the same order. Jackson ignores unknown keys on read and skips null
 * fields on write.
 */
package in.nortavan.bbmovie.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LoginData extends GoogleUser{

	private String accessToken;
	private String mediaSecret;
	private String socialAccessToken;
	private String socialAccessTokenSecret;
	private String socialProvider;
	
	/**
	 * Jackson needs this no-argument constructor to create instances when reading JSON.
	 */
	public LoginData(){
	}
	
	public LoginData(GoogleUser user){
		// The arguments must follow the order of the GoogleUser constructor. If that signature
		// changes, this list and the one in getUser must change together.
		super(user.getUserId(), user.getServiceId(), user.getName(), user.getUsername(), user.getPassword(), user.isLocked(),
				user.isEnabled(), user.isExpired(), user.getAuthority(), user.getEmail(), user.getMobile(), user.getProfilePicId(),
				user.getReferedBy(), user.getReferralCode(), user.isEmailVerified(),user.isMobileVerified(), 
				user.getCreatedTime(), user.getModifiedTime());
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getMediaSecret() {
		return mediaSecret;
	}

	public void setMediaSecret(String mediaSecret) {
		this.mediaSecret = mediaSecret;
	}

	public String getSocialAccessToken() {
		return socialAccessToken;
	}

	public void setSocialAccessToken(String socialAccessToken) {
		this.socialAccessToken = socialAccessToken;
	}

	public String getSocialAccessTokenSecret() {
		return socialAccessTokenSecret;
	}

	public void setSocialAccessTokenSecret(String socialAccessTokenSecret) {
		this.socialAccessTokenSecret = socialAccessTokenSecret;
	}

	public String getSocialProvider() {
		return socialProvider;
	}

	public void setSocialProvider(String socialProvider) {
		this.socialProvider = socialProvider;
	}

	public GoogleUser getUser(){
		// Reads the inherited fields directly and drops the five token and provider fields, so the
		// result carries only user data.
		return new GoogleUser(userId, serviceId, name, username, password, locked, enabled, expired, authority, email,
				mobile, profilePicId, referedBy, referralCode, emailVerified, mobileVerified, createdTime, modifiedTime);
	}

	@Override
	public String toString() {
		// Only the five fields declared in this class are printed; inherited user fields are left
		// out.
		return "LoginData [accessToken=" + accessToken + ", mediaSecret=" + mediaSecret + ", socialAccessToken=" + socialAccessToken
				+ ", socialAccessTokenSecret=" + socialAccessTokenSecret + ", socialProvider=" + socialProvider + "]";
	}
	
	
}
