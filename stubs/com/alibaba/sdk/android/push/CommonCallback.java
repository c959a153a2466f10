// Stand-in for the Alibaba cloud-push SDK, which no registry serves here.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

  void onSuccess(String response);

  void onFailed(String errorCode, String errorMessage);
}
