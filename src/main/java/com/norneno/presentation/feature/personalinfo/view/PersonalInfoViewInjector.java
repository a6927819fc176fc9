/*
 * Sets the norneNoController field of a PersonalInfoFormView to the given SessionController; the
 * private constructor leaves only the static inject to call.
 */
package com.norneno.presentation.feature.personalinfo.view;

import com.norneno.domain.session.SessionController;

/**
 * Заполняет поля @Inject: PersonalInfoFormView.
 */
public final class PersonalInfoViewInjector {
  private PersonalInfoViewInjector() {
  }

  public static void inject(PersonalInfoFormView instance, SessionController norneNoController) {
    instance.norneNoController = norneNoController;
  }
}
