/*
 * Copies a VacancySource into the vacancyRepository field of a VacancyDetailsActivity through the
 * static inject; the private constructor blocks instances.
 */
package com.norneno.presentation.feature.vacancies.activity;

import com.norneno.domain.vacancy.VacancySource;

/**
 * Заполняет поля @Inject: VacancyDetailsActivity.
 */
public final class VacancyDetailsActivityInjector {
  private VacancyDetailsActivityInjector() {
  }

  public static void inject(VacancyDetailsActivity instance, VacancySource vacancyRepository) {
    instance.vacancyRepository = vacancyRepository;
  }
}
