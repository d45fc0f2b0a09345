/*
 * Read-only profile of the signed-in user: session token, identifiers, contact details,
 * department, job, role and project data, plus manager flags. There is no constructor and no
 * setter. Fields therefore keep Java defaults (null, 0 or false) unless filled reflectively, the
 * way Gson fills them by field name. Getters return the fields unchanged, and toString prints
 * every field on one line.
 */
package com.prirono.saas.bean;

import com.prirono.saas.common.NoProGuard;

import java.io.Serializable;

public class UserBean implements Serializable, NoProGuard {
    private String token;
    /**
     * userId and userid are distinct fields; getUserId returns the first and getUserid the second.
     * A parser that matches by name fills each only from the key with exactly that spelling.
     */
    private String userId;
    private String userid;
    /**
     * username, declared further down, is a separate field; getUserName reads this one and
     * getUsername reads the other.
     */
    private String userName;
    private String mobile;
    /**
     * This field's getter is isManager(), while isProjectManager further down is read through
     * getIsProjectManager(); both default to false.
     */
    private boolean isManager;
    private boolean personStatus;
    private String deptName;
    private String personalInfo;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isManager() {
        return isManager;
    }

    public boolean isPersonStatus() {
        return personStatus;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getPersonalInfo() {
        return personalInfo;
    }

    /**
     * Long and int getters like this one return 0 when the source data lacked the value, which
     * cannot be told apart from a real 0.
     */
    public long getPtUserId() {
        return ptUserId;
    }

    public String getSegment5() {
        return segment5;
    }

    public String getSegment4() {
        return segment4;
    }

    public String getMobiletel() {
        return mobiletel;
    }

    public String getJobFamilyName() {
        return jobFamilyName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getJobName() {
        return jobName;
    }

    public String getDegree() {
        return degree;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getJobId() {
        return jobId;
    }

    public String getCurrentRoleId() {
        return currentRoleId;
    }

    public long getDbid() {
        return dbid;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getUserType() {
        return userType;
    }

    public String getProjectName() {
        return projectName;
    }

    public long getProjectId() {
        return projectId;
    }

    public int getStatus() {
        return status;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public long getRoleid() {
        return roleid;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getJobLevelCode() {
        return jobLevelCode;
    }

    public String getEmail() {
        return email;
    }

    public String getTruename() {
        return truename;
    }

    /**
     * A string field, separate from the boolean isManager flag above.
     */
    public String getManager() {
        return manager;
    }

    public String getJobGradeId() {
        return jobGradeId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public long getInComeDate() {
        return inComeDate;
    }

    public String getJobGradeName() {
        return jobGradeName;
    }

    public String getSuperior() {
        return superior;
    }

    public String getJobFamilyId() {
        return jobFamilyId;
    }

    public String getUsername() {
        return username;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * If the bean is filled by a name-matching parser, renaming any field here changes which input
     * key it reads.
     */
    private long ptUserId;
    private String segment5;
    private String segment4;
    private String mobiletel;
    private String jobFamilyName;
    private String iconUrl;
    private String jobName;
    private String degree;
    private String deptId;
    private String telephone;
    private String identityCard;
    private String jobId;
    private String currentRoleId;
    //员工唯一标识
    private long dbid;
    private String roleName;
    //员工类型
    private String userType;
    private String projectName;
    /**
     * projectId and projectName are independent; nothing in this class keeps them consistent.
     */
    private long projectId;
    /**
     * Defaults to 0; this class gives no meaning to its values.
     */
    private int status;
    private String lastName;
    private String gender;
    private long roleid;
    private String userCode;
    private String jobLevelCode;
    private String email;
    private String truename;
    private String manager;
    private String jobGradeId;
    private String fullName;
    private String dateOfBirth;
    private long inComeDate;
    private String jobGradeName;
    private String superior;
    private String jobFamilyId;
    private String username;

    /**
     * Uses a get prefix, unlike isManager() and isPersonStatus(), so bean tools see the property
     * name as isProjectManager.
     */
    public boolean getIsProjectManager() {
        return isProjectManager;
    }

    private boolean isProjectManager;

    /**
     * Prints every field as name=value, with strings in single quotes and numbers and booleans
     * bare. An unfilled bean prints token='null' and isManager=false, for example.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "token='" + token + '\'' +
                ", userId='" + userId + '\'' +
                ", userid='" + userid + '\'' +
                ", userName='" + userName + '\'' +
                ", mobile='" + mobile + '\'' +
                ", isManager=" + isManager +
                ", personStatus=" + personStatus +
                ", deptName='" + deptName + '\'' +
                ", personalInfo='" + personalInfo + '\'' +
                ", ptUserId=" + ptUserId +
                ", segment5='" + segment5 + '\'' +
                ", segment4='" + segment4 + '\'' +
                ", mobiletel='" + mobiletel + '\'' +
                ", jobFamilyName='" + jobFamilyName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", jobName='" + jobName + '\'' +
                ", degree='" + degree + '\'' +
                ", deptId='" + deptId + '\'' +
                ", telephone='" + telephone + '\'' +
                ", identityCard='" + identityCard + '\'' +
                ", jobId='" + jobId + '\'' +
                ", currentRoleId='" + currentRoleId + '\'' +
                ", dbid=" + dbid +
                ", roleName='" + roleName + '\'' +
                ", userType='" + userType + '\'' +
                ", projectName='" + projectName + '\'' +
                ", projectId=" + projectId +
                ", status=" + status +
                ", lastName='" + lastName + '\'' +
                ", gender='" + gender + '\'' +
                ", roleid=" + roleid +
                ", userCode='" + userCode + '\'' +
                ", jobLevelCode='" + jobLevelCode + '\'' +
                ", email='" + email + '\'' +
                ", truename='" + truename + '\'' +
                ", manager='" + manager + '\'' +
                ", jobGradeId='" + jobGradeId + '\'' +
                ", fullName='" + fullName + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", inComeDate=" + inComeDate +
                ", jobGradeName='" + jobGradeName + '\'' +
                ", superior='" + superior + '\'' +
                ", jobFamilyId='" + jobFamilyId + '\'' +
                ", username='" + username + '\'' +
                ", isProjectManager=" + isProjectManager +
                '}';
    }
}
