/*
 * Sets dependency fields on the Globals instance, one static method per field.
 */
package com.norneno.domain;

import com.norneno.data.ws.services.WebService;
import com.norneno.domain.enummaps.DataMigrator;

/**
 * Заполняет поля @Inject приложения.
 */
public final class GlobalsInjector {
  /**
   * Private constructor, so the class is used only through its static methods.
   */
  private GlobalsInjector() {
  }

  /**
   * The overloads differ only in the second argument's type, and that type picks which field is
   * set.
   */
  public static void inject(Globals instance, DataMigrator changeVersionManager) {
    instance.changeVersionManager = changeVersionManager;
  }

  public static void inject(Globals instance, WebService updateDataService) {
    instance.updateDataService = updateDataService;
  }
}
