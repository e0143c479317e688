/*
 * Registers the routes of the "app" group. loadInto fills a map supplied by the caller, keyed by
 * path string. Each RouteMeta value binds that path to one activity class in group "app", along
 * with an optional map of parameter names to type codes. The map is mutated in place, and put
 * replaces any earlier entry with the same path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.syralix.streamix.view.about.HollyAboutActivity;
import com.syralix.streamix.view.about.contact.ContactUsActivity;
import com.syralix.streamix.view.about.language.LanguageSettingActivity;
import com.syralix.streamix.view.connect.ConnectDeviceActivity;
import com.syralix.streamix.view.connect.screen.ScreenInputActivity;
import com.syralix.streamix.view.home.HomeActivity;
import com.syralix.streamix.view.home.splash.SplashActivity;
import com.syralix.streamix.view.video.PushSettingActivity;
import com.syralix.streamix.view.video.VideoPushActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * Adds nine activity routes. Every entry passes -1 and -2147483648 (Integer.MIN_VALUE) as the
   * last two arguments, and repeats its key as the path argument.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/about", RouteMeta.build(RouteType.ACTIVITY, HollyAboutActivity.class, "/app/about", "app", null, -1, -2147483648));
    // The anonymous HashMap subclass builds the parameter map inline, declaring "isScan" with code
    // 0 as the route's only parameter.
    atlas.put("/app/connect", RouteMeta.build(RouteType.ACTIVITY, ConnectDeviceActivity.class, "/app/connect", "app", new HashMap<String, Integer>() {{put("isScan", 0); }}, -1, -2147483648));
    atlas.put("/app/contact_us", RouteMeta.build(RouteType.ACTIVITY, ContactUsActivity.class, "/app/contact_us", "app", null, -1, -2147483648));
    atlas.put("/app/home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/app/home", "app", null, -1, -2147483648));
    atlas.put("/app/language", RouteMeta.build(RouteType.ACTIVITY, LanguageSettingActivity.class, "/app/language", "app", null, -1, -2147483648));
    atlas.put("/app/push", RouteMeta.build(RouteType.ACTIVITY, VideoPushActivity.class, "/app/push", "app", new HashMap<String, Integer>() {{put("pushUrl", 8); }}, -1, -2147483648));
    // This is a separate key from "/app/push" because map lookup matches whole strings, so neither
    // route covers the other.
    atlas.put("/app/push/setting", RouteMeta.build(RouteType.ACTIVITY, PushSettingActivity.class, "/app/push/setting", "app", null, -1, -2147483648));
    // "url" is declared with the same code, 8, as "pushUrl" on the push route.
    atlas.put("/app/screen_input", RouteMeta.build(RouteType.ACTIVITY, ScreenInputActivity.class, "/app/screen_input", "app", new HashMap<String, Integer>() {{put("url", 8); }}, -1, -2147483648));
    atlas.put("/app/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/app/splash", "app", null, -1, -2147483648));
  }
}
