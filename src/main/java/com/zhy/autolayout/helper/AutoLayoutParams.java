/*
 * Lets the helper reach each child's AutoLayoutInfo through its params, whatever container class
 * made them.
 */
package com.zhy.autolayout.helper;

import com.zhy.autolayout.AutoLayoutInfo;

/**
 * Layout params of an AutoLayout container: they carry the child's AutoLayoutInfo, read from its
 * XML attributes, which AutoLayoutHelper.layoutChildren() applies before each measure.
 */
public interface AutoLayoutParams {

    AutoLayoutInfo getInfo();
}
