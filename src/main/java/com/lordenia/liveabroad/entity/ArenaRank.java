/*
 * Declares an empty type with no fields or methods.
 */
package com.lordenia.liveabroad.entity;

public class ArenaRank {
}
