/*
 * Copies a Basket into the basket field of a PersonalInfoActivity through the static inject; the
 * private constructor blocks instances.
 */
package com.norneno.presentation.feature.personalinfo.activity;

import com.norneno.domain.Basket;

/**
 * Заполняет поля @Inject: PersonalInfoActivity.
 */
public final class PersonalInfoActivityInjector {
  private PersonalInfoActivityInjector() {
  }

  public static void inject(PersonalInfoActivity instance, Basket basket) {
    instance.basket = basket;
  }
}
