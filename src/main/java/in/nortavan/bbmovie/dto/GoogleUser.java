/*
 * Carries a user account record to and from JSON: identity, login fields, account status flags,
 * contact details, referral data and verification flags. When reading, Jackson uses the
 * no-argument constructor and the setters, ignores unknown properties, and omits null fields when
 * writing. The all-argument constructor fills every field in one call for code that builds a
 * record directly. Unlike most beans here it is not Serializable, and its fields are protected so
 * a subclass can reach them directly.
 */
package in.nortavan.bbmovie.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class GoogleUser {

    protected String userId;
    protected String serviceId;
    protected String name;
    protected String username;
    protected String password;
    /**
     * The six boolean flags are primitives, so a flag missing from JSON reads as false. Because
     * they are never null, NON_NULL always writes them.
     */
    protected boolean locked;
    protected boolean enabled;
    protected boolean expired;
    protected String authority;
    protected String email;
    protected String mobile;
    /**
     * A boxed Long, so an absent picture stays null and is left out of the JSON.
     */
    protected Long profilePicId;
    /**
     * Spelled referedBy, so the JSON property name is referedBy as well; renaming the getter or
     * setter changes that name.
     */
    protected String referedBy;
    protected String referralCode;
    protected boolean emailVerified;
    protected boolean mobileVerified;
    /**
     * Both timestamps are kept as the strings received; nothing here parses or validates their
     * format.
     */
    protected String createdTime;
    protected String modifiedTime;

    /**
     * Needed by Jackson, which creates the object empty and then calls the setters.
     */
    public GoogleUser() {
    }

    /**
     * Parameter order matches field declaration order, and each of the 18 arguments is copied
     * unchanged with no checks. A caller who swaps two adjacent String arguments, such as email
     * and mobile, gets no error.
     */
    public GoogleUser(String userId, String serviceId, String name, String username, String password, boolean locked, boolean enabled, boolean expired, String authority, String email, String mobile, Long profilePicId, String referedBy, String referralCode, boolean emailVerified, boolean mobileVerified, String createdTime, String modifiedTime) {
        this.userId = userId;
        this.serviceId = serviceId;
        this.name = name;
        this.username = username;
        this.password = password;
        this.locked = locked;
        this.enabled = enabled;
        this.expired = expired;
        this.authority = authority;
        this.email = email;
        this.mobile = mobile;
        this.profilePicId = profilePicId;
        this.referedBy = referedBy;
        this.referralCode = referralCode;
        this.emailVerified = emailVerified;
        this.mobileVerified = mobileVerified;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Long getProfilePicId() {
        return profilePicId;
    }

    public void setProfilePicId(Long profilePicId) {
        this.profilePicId = profilePicId;
    }

    public String getReferedBy() {
        return referedBy;
    }

    public void setReferedBy(String referedBy) {
        this.referedBy = referedBy;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    public void setMobileVerified(boolean mobileVerified) {
        this.mobileVerified = mobileVerified;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }
}
