/*
 * Static helper, not instantiable, that writes a given SessionController into the
 * sessionController field of a BaseActivity.
 */
package com.norneno.app.ui.screens.base.activity;

import app.core.ui.base.activity.BaseActivity;
import com.norneno.domain.session.SessionController;

/**
 * Заполняет поля @Inject: BaseActivity.
 */
public final class BaseActivityInjector {
  private BaseActivityInjector() {
  }

  public static void inject(BaseActivity instance, SessionController sessionController) {
    instance.sessionController = sessionController;
  }
}
