package auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "ActionCodeSettingsCreator")
public final class ActionCodeSettings extends AbstractSafeParcelable {
  @NonNull
  public static final Parcelable.Creator<ActionCodeSettings> CREATOR = new ActionCodeSettingsCreator();
  /**
   * Returns default ActionCodeSettings object.
   */
  @NonNull
  public static ActionCodeSettings createDefault() {
    // An empty Builder gives null strings, false flags, a null locale header and request type 0.
    return new ActionCodeSettings(new Builder());
  }

  /**
   * The continue Url.
   */
  @Field(getter = "getUrl", id = 1)
  public final String url;
  /**
   * The iOS bundle Id for iOS redirections.
   */
  @Field(getter = "getIOSBundle", id = 2)
  public final String iosBundle;
  /**
   * The iOS app store Id for iOS redirections.
   */
  @Field(getter = "getIOSAppStoreId", id = 3)
  public final String iosAppStoreId;
  /**
   * Android package name for Android redirections.
   */
  @Field(getter = "getAndroidPackageName", id = 4)
  public final String androidPackageName;
  /**
   * Whether the Android app should be installed.
   */
  @Field(getter = "getAndroidInstallApp", id = 5)
  public final boolean androidInstallApp;
  /**
   * The minimum Android version required for the Android app installed.
   */
  @Field(getter = "getAndroidMinimumVersion", id = 6)
  public final String androidMinimumVersion;
  /**
   * Whether the action code can be handled from within the app.
   */
  @Field(getter = "canHandleCodeInApp", id = 7)
  public final boolean canHandleCodeInApp;
  /**
   * The locale header for the request.
   */
  @Field(getter = "getLocaleHeader", id = 8)
  public String localeHeader;
  /**
   * The request type for the request.
   */
  @Field(getter = "getRequestType", id = 9)
  public int requestType;
  /**
   * The dynamic link domain.
   */
  @Field(getter = "getDynamicLinkDomain", id = 10)
  public String dynamicLinkDomain;

  /**
   * The ActionCodeSettings builder.
   */
  public static final class Builder {
    /**
     * The continue url.
     */
    public String url;
    /**
     * The iOS Bundle ID.
     */
    public String iosBundle;
    /**
     * The Android package name.
     */
    public String androidPackageName;
    /**
     * Whether to install the Android app.
     */
    public boolean androidInstallApp;
    /**
     * The minimum Android App version.
     */
    public String androidMinimumVersion;
    /**
     * Whether the action code can be handled from within the app.
     */
    public boolean canHandleCodeInApp = false;
    /**
     * The dynamic link domain.
     */
    public String dynamicLinkDomain;
  }

  @Constructor
  public ActionCodeSettings(
      @Param(id = 1) String url,
      @Param(id = 2) String iosBundle,
      @Param(id = 3) String iosAppStoreId,
      @Param(id = 4) String androidPackageName,
      @Param(id = 5) boolean androidInstallApp,
      @Param(id = 6) String androidMinimumVersion,
      @Param(id = 7) boolean canHandleCodeInApp,
      @Param(id = 8) String localeHeader,
      @Param(id = 9) int requestType,
      @Param(id = 10) String dynamicLinkDomain) {
    this.url = url;
    this.iosBundle = iosBundle;
    this.iosAppStoreId = iosAppStoreId;
    this.androidPackageName = androidPackageName;
    this.androidInstallApp = androidInstallApp;
    this.androidMinimumVersion = androidMinimumVersion;
    this.canHandleCodeInApp = canHandleCodeInApp;
    this.localeHeader = localeHeader;
    this.requestType = requestType;
    this.dynamicLinkDomain = dynamicLinkDomain;
  }

  /**
   * The Builder has no app store id, locale header or request type, so iosAppStoreId is always
   * null here, localeHeader stays null and requestType stays 0.
   */
  public ActionCodeSettings(Builder builder) {
    this.url = builder.url;
    this.iosBundle = builder.iosBundle;
    this.iosAppStoreId = null;
    this.androidPackageName = builder.androidPackageName;
    this.androidInstallApp = builder.androidInstallApp;
    this.androidMinimumVersion = builder.androidMinimumVersion;
    this.canHandleCodeInApp = builder.canHandleCodeInApp;
    this.dynamicLinkDomain = builder.dynamicLinkDomain;
  }

  @Override
  public final void writeToParcel(@NonNull Parcel out, int flags) {
    // Reserves the size header that finishObjectHeader fills in once all fields are written.
    int beginObjectHeader = SafeParcelWriter.beginObjectHeader(out);
    // With the last argument false, a null string is left out of the parcel, and the reader then
    // keeps its null default.
    SafeParcelWriter.writeString(out, 1, this.url, false);
    SafeParcelWriter.writeString(out, 2, this.iosBundle, false);
    SafeParcelWriter.writeString(out, 3, this.iosAppStoreId, false);
    SafeParcelWriter.writeString(out, 4, this.androidPackageName, false);
    // Booleans and the int are always written, even when they hold false or 0.
    SafeParcelWriter.writeBoolean(out, 5, this.androidInstallApp);
    SafeParcelWriter.writeString(out, 6, this.androidMinimumVersion, false);
    SafeParcelWriter.writeBoolean(out, 7, this.canHandleCodeInApp);
    SafeParcelWriter.writeString(out, 8, this.localeHeader, false);
    SafeParcelWriter.writeInt(out, 9, this.requestType);
    SafeParcelWriter.writeString(out, 10, this.dynamicLinkDomain, false);
    SafeParcelWriter.finishObjectHeader(out, beginObjectHeader);
  }
}
