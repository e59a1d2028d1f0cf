/*
 * Holds three name fields used for sorting and indexing, each starting empty.
 */
package com.ck.utils;

/**
 * 排序------索引
 */
public class SortToken {
    public String simpleSpell = "";
    public String wholeSpell = "";
    public String chName = "";
}
