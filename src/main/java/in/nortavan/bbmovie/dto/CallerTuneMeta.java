/*
 * Plain data holder for one operator's entry under a caller tune, read from and written to JSON by
 * Jackson. Each entry holds a dial code, an SMS text, an SMS recipient and a matching
 * error-message field for each of the three. Unknown JSON keys are ignored and null fields are not
 * written. toString prints all fifteen fields, with typeStatus placed last even though it is
 * declared after type.
 */
package in.nortavan.bbmovie.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import in.nortavan.commons.db.annotation.Entity;
import in.nortavan.commons.db.bean.CommonsEntity;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@Entity(name = "CallerTuneMeta")
public class CallerTuneMeta extends CommonsEntity implements Serializable {


    private Long id;
    /**
     * Same name and type as CallerTune.callerTuneId; CallerTune also holds a list of these rows.
     */
    private Long callerTuneId;
    private Long operatorId;
    private String dialCode;
    private String smsText;
    private String smsTo;
    /**
     * type is a boxed Integer and typeStatus a separate String; this class does not tie one to the
     * other.
     */
    private Integer type;
    private String typeStatus;
    /**
     * Primitive, so it defaults to false and is always written, even under NON_NULL.
     */
    private boolean deleted;
    /**
     * Kept as raw strings; no date parsing happens here.
     */
    private String createdDate;
    private String modifiedDate;
    /**
     * operatorName travels alongside operatorId; neither is checked against the other here.
     */
    private String operatorName;
    /**
     * Each ErrMsg field sits beside the value it is named for (dialCode, smsText, smsTo). Nothing
     * in this class fills them, so they stay null until a setter or JSON sets them.
     */
    private String dialCodeErrMsg;
    private String smsTextErrMsg;
    private String smsToErrMsg;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCallerTuneId() {
        return callerTuneId;
    }

    public void setCallerTuneId(Long callerTuneId) {
        this.callerTuneId = callerTuneId;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public String getSmsText() {
        return smsText;
    }

    public void setSmsText(String smsText) {
        this.smsText = smsText;
    }

    public String getSmsTo() {
        return smsTo;
    }

    public void setSmsTo(String smsTo) {
        this.smsTo = smsTo;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getDialCodeErrMsg() {
        return dialCodeErrMsg;
    }

    public void setDialCodeErrMsg(String dialCodeErrMsg) {
        this.dialCodeErrMsg = dialCodeErrMsg;
    }

    public String getSmsTextErrMsg() {
        return smsTextErrMsg;
    }

    public void setSmsTextErrMsg(String smsTextErrMsg) {
        this.smsTextErrMsg = smsTextErrMsg;
    }

    public String getSmsToErrMsg() {
        return smsToErrMsg;
    }

    public void setSmsToErrMsg(String smsToErrMsg) {
        this.smsToErrMsg = smsToErrMsg;
    }

    public String getTypeStatus() {
        return typeStatus;
    }

    public void setTypeStatus(String typeStatus) {
        this.typeStatus = typeStatus;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null, because string concatenation converts null
        // references instead of throwing.
        return "CallerTuneMeta [id=" + id + ", callerTuneId=" + callerTuneId + ", operatorId=" + operatorId + ", dialCode=" + dialCode + ", smsText=" + smsText + ", smsTo=" + smsTo + ", type=" + type + ", deleted=" + deleted + ", createdDate=" + createdDate + ", modifiedDate=" + modifiedDate + ", operatorName=" + operatorName + ", dialCodeErrMsg=" + dialCodeErrMsg + ", smsTextErrMsg=" + smsTextErrMsg + ", smsToErrMsg=" + smsToErrMsg + ", typeStatus=" + typeStatus +"]";
    }
}
