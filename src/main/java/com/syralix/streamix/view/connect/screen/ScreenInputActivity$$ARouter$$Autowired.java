/*
 * Copies the "url" string extra from the target ScreenInputActivity's launch intent into its
 * public url field. It also looks up a SerializationService through ARouter and keeps it in a
 * field.
 */
package com.syralix.streamix.view.connect.screen;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ScreenInputActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ScreenInputActivity substitute = (ScreenInputActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
