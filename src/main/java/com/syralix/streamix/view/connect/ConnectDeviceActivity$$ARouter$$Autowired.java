/*
 * Reads the "isScan" boolean extra from a ConnectDeviceActivity's launching intent into its isScan
 * field. When the extra is absent, the field's current value is kept as the default.
 */
package com.syralix.streamix.view.connect;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConnectDeviceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConnectDeviceActivity substitute = (ConnectDeviceActivity)target;
    substitute.isScan = substitute.getIntent().getBooleanExtra("isScan", substitute.isScan);
  }
}
