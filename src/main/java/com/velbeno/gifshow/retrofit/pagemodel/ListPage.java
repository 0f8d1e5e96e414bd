/*
 * Marks page models that hold lists and adds no members.
 */
package com.velbeno.gifshow.retrofit.pagemodel;

public interface ListPage<MODEL> extends PageModel<MODEL> {
}
