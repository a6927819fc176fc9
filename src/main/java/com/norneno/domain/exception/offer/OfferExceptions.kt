/*
 * One exception per unmet special-offer condition, each with no data; only the type tells which
 * check failed.
 */
package com.norneno.domain.exception.offer

/**
 * Условия спецпредложения, которые не выполнены
 */
class BonusesNotAllowedException : Exception()
class CategoriesMissingException : Exception()
class DateNotAvailableException : Exception()
class DayNotAllowedException : Exception()
class DeliveryOnlyException : Exception()
class ItemsMissingException : Exception()
class PickupOnlyException : Exception()
class SumOutOfRangeException : Exception()
class TimeNotAllowedException : Exception()
class UnauthorizedUserException : Exception()
