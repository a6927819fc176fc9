/*
 * Sets an ErrorHandler's basket field to the given Basket, replacing any earlier value.
 */
package com.norneno.domain.errors;

import com.norneno.domain.Basket;

public final class DomainInjector {

  public static void injectDomain(ErrorHandler errorHandler, Basket basket) {
    errorHandler.basket = basket;
  }

}
