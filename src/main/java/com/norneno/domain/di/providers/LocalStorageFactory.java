/*
 * Produces a DataLoader by passing a DataSource from its Provider to CoreModule.provideDataLoader,
 * with a non-null check on the result. The DataSource is resolved only when get runs.
 */
package com.norneno.domain.di.providers;

import com.norneno.domain.request.DataLoader;
import com.norneno.domain.request.source.DataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LocalStorageFactory implements Factory<DataLoader> {
  private final CoreModule module;

  private final Provider<DataSource> dataSourceProvider;

  public LocalStorageFactory(CoreModule module, Provider<DataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static LocalStorageFactory create(CoreModule module,
      Provider<DataSource> dataSourceProvider) {
    return new LocalStorageFactory(module, dataSourceProvider);
  }

  /**
   * Works without a factory instance when a DataSource is already at hand. A null loader from the
   * module throws a NullPointerException.
   */
  public static DataLoader provideDataLoader(CoreModule module, DataSource source) {
    return Preconditions.checkNotNull(module.provideDataLoader(source), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public DataLoader get() {
    return provideDataLoader(module, dataSourceProvider.get());
  }
}
