// IDE platform stand-in: SDK: name, type, home, version and additional data.
package com.intellij.openapi.projectRoots;

public class Sdk {
  private final String myName;
  private final SdkType mySdkType;
  private final String myHomePath;
  private final String myVersionString;
  private final SdkAdditionalData myAdditionalData;

  /**
   * Every value is fixed at construction; the platform changes them through an SDK modificator.
   */
  public Sdk(String name, SdkType sdkType, String homePath, String versionString, SdkAdditionalData additionalData) {
    myName = name;
    mySdkType = sdkType;
    myHomePath = homePath;
    myVersionString = versionString;
    myAdditionalData = additionalData;
  }

  public String getName() { return myName; }
  public SdkType getSdkType() { return mySdkType; }
  public String getHomePath() { return myHomePath; }
  public String getVersionString() { return myVersionString; }
  public SdkAdditionalData getSdkAdditionalData() { return myAdditionalData; }
  public String toString() { return myName; }
}
