package keys;

import com.ixnelin.SecretKeys;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's native "keys" library (libkeys.so, the JNI functions
 * Java_com_ixnelin_SecretKeys_get*), which is not in the tree. Each native getter of SecretKeys
 * returns the value of the same name from a settings file: keys.properties in the working
 * directory, or the file that the system property "ixnelin.keys" names (see README). A getter
 * whose value is not in the file returns null, as a library without that value would.
 */
@Implements(SecretKeys.class)
public class ShadowSecretKeys {
  static String value(String getter) {
    Properties values = new Properties();
    try (InputStream in = new FileInputStream(System.getProperty("ixnelin.keys", "keys.properties"))) {
      values.load(in);
    } catch (IOException e) {
      return null;
    }
    return values.getProperty(getter);
  }

  @Implementation
  protected String getBasicAuthUcmsRevamp() {
    return value("getBasicAuthUcmsRevamp");
  }

  @Implementation
  protected String getPasw0rdUcmsRevamp() {
    return value("getPasw0rdUcmsRevamp");
  }

  @Implementation
  protected String getUsernameUcmsRevamp() {
    return value("getUsernameUcmsRevamp");
  }

  @Implementation
  protected String getBasicAuthUcmsWebApi() {
    return value("getBasicAuthUcmsWebApi");
  }

  @Implementation
  protected String getPasw0rdUcms() {
    return value("getPasw0rdUcms");
  }

  @Implementation
  protected String getUsernameUcms() {
    return value("getUsernameUcms");
  }

  @Implementation
  protected String getSignatureSfpasSecretKey() {
    return value("getSignatureSfpasSecretKey");
  }

  @Implementation
  protected String getApiHeKey() {
    return value("getApiHeKey");
  }

  @Implementation
  protected String getApiHeKeyNewAssembly() {
    return value("getApiHeKeyNewAssembly");
  }

  @Implementation
  protected String getApiHeKeyNewProd() {
    return value("getApiHeKeyNewProd");
  }

  @Implementation
  protected String getAesKey() {
    return value("getAesKey");
  }

  @Implementation
  protected String getAesIv() {
    return value("getAesIv");
  }

  @Implementation
  protected String getSecretKeyFwaStg() {
    return value("getSecretKeyFwaStg");
  }

  @Implementation
  protected String getSecretKeyFwaProd() {
    return value("getSecretKeyFwaProd");
  }

  @Implementation
  protected String getAesOneklikKey() {
    return value("getAesOneklikKey");
  }

  @Implementation
  protected String getAesOneklikIv() {
    return value("getAesOneklikIv");
  }

  @Implementation
  protected String getSignatureConst() {
    return value("getSignatureConst");
  }

  @Implementation
  protected String getAppsflayerDevKey() {
    return value("getAppsflayerDevKey");
  }

  @Implementation
  protected String getIosAppId() {
    return value("getIosAppId");
  }
}
