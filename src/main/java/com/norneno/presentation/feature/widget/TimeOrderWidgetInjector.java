/*
 * Copies a SessionController into the sessionController field of a TimeOrderAppWidget through the
 * static inject; the private constructor blocks instances.
 */
package com.norneno.presentation.feature.widget;

import com.norneno.domain.session.SessionController;

/**
 * Заполняет поля @Inject: TimeOrderAppWidget.
 */
public final class TimeOrderWidgetInjector {
  private TimeOrderWidgetInjector() {
  }

  public static void inject(TimeOrderAppWidget instance, SessionController sessionController) {
    instance.sessionController = sessionController;
  }
}
