/*
 * Fills VideoPushActivity.pushUrl from the launching intent's "pushUrl" string extra when ARouter
 * injection runs; a missing extra leaves the field null.
 */
package com.syralix.streamix.view.video;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VideoPushActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoPushActivity substitute = (VideoPushActivity)target;
    substitute.pushUrl = substitute.getIntent().getStringExtra("pushUrl");
  }
}
