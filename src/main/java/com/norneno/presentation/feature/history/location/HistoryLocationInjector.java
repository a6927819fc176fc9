/*
 * Two static overloads, each assigning one dependency to HistoryLocationListener's lateinit
 * fields; reading a field before its overload runs throws UninitializedPropertyAccessException.
 */
package com.norneno.presentation.feature.history.location;

import android.content.Context;
import com.norneno.domain.session.SessionController;

/**
 * Заполняет поля @Inject: HistoryLocationListener.
 */
public final class HistoryLocationInjector {
  private HistoryLocationInjector() {
  }

  public static void inject(HistoryLocationListener instance, SessionController sessionController) {
    instance.sessionController = sessionController;
  }

  public static void inject(HistoryLocationListener instance, Context context) {
    instance.context = context;
  }
}
