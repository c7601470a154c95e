package com.obtatec.dataghost.data.ui.comparetor;

import java.util.Comparator;

/**
 * 目录排序：比较两个目录的键（路径）。
 */
public interface ICompare extends Comparator<String> {
}
