/*
 * Static helper that assigns the address-list command to AddressListActivity's field; the private
 * constructor blocks instances.
 */
package com.norneno.presentation.feature.address.activity;

import com.norneno.domain.request2.AddressesCommand;

/**
 * Заполняет поля @Inject: AddressListActivity.
 */
public final class AddressListActivityInjector {
  private AddressListActivityInjector() {
  }

  public static void inject(AddressListActivity instance, AddressesCommand getAddressesCommand) {
    instance.getAddressesCommand = getAddressesCommand;
  }
}
