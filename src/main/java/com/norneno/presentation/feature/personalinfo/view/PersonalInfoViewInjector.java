package com.norneno.presentation.feature.personalinfo.view;

import com.norneno.domain.session.SessionController;

/**
 * Заполняет поля @Inject: PersonalInfoView2.
 */
public final class PersonalInfoViewInjector {
  private PersonalInfoViewInjector() {
  }

  public static void inject(PersonalInfoView2 instance, SessionController norneNoController) {
    instance.norneNoController = norneNoController;
  }
}
