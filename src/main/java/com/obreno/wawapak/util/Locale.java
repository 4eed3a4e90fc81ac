package com.obreno.wawapak.util;

/**
 * Resource strings by id: the one in com.obreno.hk.util, under the name the screens import.
 */
public class Locale extends com.obreno.hk.util.Locale {
}
