/*
 * Describes a module by ID, version code, version name, package name and a numeric type, and can
 * be sent through an Android Parcel. writeToParcel and the Parcel constructor, which CREATOR
 * calls, must handle the fields in the same order. equals and hashCode both look only at the
 * module ID and version code.
 */
package com.vivo.vcode.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class ModuleInfo implements Parcelable {
    /**
     * Values for the type field; the constructors and setType accept any int, so a type outside 1
     * to 5 is stored as is.
     */
    public static final int TYPE_NET  = 1;
    public static final int TYPE_NO_NET = 2;
    public static final int TYPE_FRAMEWORK = 3;
    public static final int TYPE_NATIVE = 4;
    public static final int TYPE_KERNEL = 5;

    private String moduleId;
    private String versionCode;
    private String versionName;
    private String pkgName;
    private int type;

    public ModuleInfo() {}

    public ModuleInfo(String moduleId, String versionCode, String versionName, 
                String pkgName, int type) {
        this.moduleId = moduleId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.pkgName = pkgName;
        this.type = type;
    }

    /**
     * Reads the strings and the int in the exact order writeToParcel wrote them; reordering either
     * side without the other shifts every field.
     */
    public ModuleInfo(Parcel source) {
        moduleId = source.readString();
        versionCode = source.readString();
        versionName = source.readString();
        pkgName = source.readString();
        type = source.readInt();
    }

    public static final Creator<ModuleInfo> CREATOR = new Creator<ModuleInfo>() {
        @Override
        public ModuleInfo createFromParcel(Parcel source) {
            return new ModuleInfo(source);
        }

        @Override
        public ModuleInfo[] newArray(int size) {
            return new ModuleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No flags are reported, since only strings and an int are written.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleId);
        dest.writeString(versionCode);
        dest.writeString(versionName);
        dest.writeString(pkgName);
        dest.writeInt(type);
    }

    /**
     * Two module infos are equal when their module ID and version code match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ModuleInfo) {
            ModuleInfo moduleInfo = (ModuleInfo) obj;
            return TextUtils.equals(moduleId, moduleInfo.moduleId)
                    && TextUtils.equals(versionCode, moduleInfo.versionCode);
        } else {
            // For any other object, including null, this falls back to Object identity and so
            // returns false.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Mirrors equals so that equal infos hash alike; for example, two infos with a null module
        // ID and a null version code both hash to 31 * 0 + 0 = 0, whatever their names, package or
        // type.
        int result = moduleId != null ? moduleId.hashCode() : 0;
        return 31 * result + (versionCode != null ? versionCode.hashCode() : 0);
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ModuleInfo[" +
                "moduleId = " + moduleId +
                ", vc = " + versionCode +
                ", vn = " + versionName +
                ", pkgName = " + pkgName +
                ", type = " + type;
    }
}
