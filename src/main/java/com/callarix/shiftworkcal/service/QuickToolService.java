/*
 * Concrete quick tool service; all of its behavior comes from QuickToolServiceBase.
 */
package com.callarix.shiftworkcal.service;

public final class QuickToolService extends QuickToolServiceBase {}
