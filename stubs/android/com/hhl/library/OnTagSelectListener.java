package com.hhl.library;

// Stand-in for the FlowTagLayout library's select listener (library not served by any registry).

import java.util.List;

/**
 * 类功能:标签选中回调，返回所有选中的位置
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
