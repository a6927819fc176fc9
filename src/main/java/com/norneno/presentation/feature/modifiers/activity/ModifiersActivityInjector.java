/*
 * Copies a Basket into the basket field of a ModifiersActivity through the static inject; the
 * private constructor blocks instances.
 */
package com.norneno.presentation.feature.modifiers.activity;

import com.norneno.domain.Basket;

/**
 * Заполняет поля @Inject: ModifiersActivity.
 */
public final class ModifiersActivityInjector {
  private ModifiersActivityInjector() {
  }

  public static void inject(ModifiersActivity instance, Basket basket) {
    instance.basket = basket;
  }
}
