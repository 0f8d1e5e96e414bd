/*
 * Base for user lists that keep a page number next to the paging base class. Refresh sets it to 1,
 * each appended page adds one, and resetPageNumberOnFirstPage sets it back to 1 whenever the base
 * class reports the first page.
 */
package com.velbeno.gifshow.users.list;

import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;

import java.util.List;

public abstract class PagedUsersList<PAGE extends PageModel<MODEL>, MODEL> extends BasePagedRequest<PAGE, MODEL> {
  /**
   * Starts at 0 until refresh or resetPageNumberOnFirstPage sets it to 1.
   */
  protected int pageNumber;
  
  public final void resetPageNumberOnFirstPage() {
    if (isFirstPage())
      this.pageNumber = 1; 
  }
  
  @Override
  public final void refresh() {
    // Set before super.refresh runs, so the page number is already 1 when the base class starts
    // over.
    this.pageNumber = 1;
    super.refresh();
  }
  
  @Override
  public void appendPage(PAGE currentPage, List<MODEL> allModels) {
    super.appendPage(currentPage, allModels);
    this.pageNumber++;
  }
  
  public final int getPageNumber() {
    return this.pageNumber;
  }
}
