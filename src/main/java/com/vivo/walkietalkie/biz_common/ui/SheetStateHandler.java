/*
 * Bottom-sheet callback that routes hide, state-change and slide events for three sheet kinds,
 * chosen by type. For the detail sheet, onSlide records a slide direction while the sheet is
 * dragged. When the sheet then settles into state 3 or 4 in that direction, onSheetStateChanged
 * cancels it and schedules a SheetStateRunnable to refresh the status after statusDelay. It also
 * re-shows a hidden sheet once the status timestamp allows. The device and help-list sheets only
 * send analytics on state changes, and all three forward slide distances to a slide listener.
 */
package com.vivo.walkietalkie.biz_common.ui;

import android.view.View;

import com.torviria.widget.sheet.VBottomSheet;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.blank.VBlankView;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_find.fragment.DiscoverCallbacks;
import com.vivo.walkietalkie.biz_find.view.AllDeviceSheet;
import com.vivo.walkietalkie.biz_find.view.HelpListSheet;
import app.eventreport.AppDataReportManager;

/**
 * Handles sheet callbacks for several sheet kinds: 0 HelpDetailSheet, 1 AllDeviceSheet, 2
 * HelpListSheet. The sheet must match the type for the casts to work. A plain VBottomSheet's own
 * role is com.torviria.widget.sheet.SheetCallback.
 */
public final class SheetStateHandler extends VBottomSheetBehavior.BottomSheetCallback {

    /**
     * Selects the sheet kind; any value other than 0, 1 or 2 turns every callback into a no-op.
     */
    public final int type;

    public final VBottomSheet sheet;

    public SheetStateHandler(VBottomSheet vBottomSheet, int i10) {
        this.type = i10;
        this.sheet = vBottomSheet;
    }

    private final void onHiddenChanged(boolean z10) {
    }

    private final void onDraggingChanged(boolean z10) {
    }

    private final void onExpandChanged(boolean z10) {
    }

    private final void onPeekChanged(boolean z10) {
    }

    private final void onSettleChanged(boolean z10) {
    }

    private final void onFadeChanged(boolean z10) {
    }

    @Override
    public final void resetSheetState() {
        HelpSheetObserver helpSheetObserver;
        int i10 = this.type;
        VBottomSheet vBottomSheet = this.sheet;
        switch (i10) {
            case 0:
                HelpDetailSheet helpDetailSheet = (HelpDetailSheet) vBottomSheet;
                HelpSheetObserver helpSheetObserver2 = helpDetailSheet.sheetObserver;
                // Returns early without an observer or while isClosing is true. Otherwise it
                // forwards the sheet's label and whether the user closed it.
                if (helpSheetObserver2 == null || helpDetailSheet.isClosing) {
                    return;
                }
                String label = helpDetailSheet.getLabel();
                boolean z10 = helpDetailSheet.closedByUser;
                ((DiscoverCallbacks) helpSheetObserver2).onSheetHide(label, z10);
                return;
            case 1:
                AllDeviceSheet allDeviceSheet = (AllDeviceSheet) vBottomSheet;
                // Types 1 and 2 report with fixed labels and false for the user-closed flag; their
                // observer must be a DiscoverCallbacks for the cast.
                helpSheetObserver = allDeviceSheet.sheetObserver;
                ((DiscoverCallbacks) helpSheetObserver).onSheetHide("AllDeviceSheet", false);
                return;
            case 2:
                HelpListSheet helpListSheet = (HelpListSheet) vBottomSheet;
                helpSheetObserver = helpListSheet.sheetObserver;
                ((DiscoverCallbacks) helpSheetObserver).onSheetHide("-1", false);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSheetStateChanged(int paramInt) {
        int i10 = this.type;
        VBottomSheet vBottomSheet = this.sheet;
        switch (i10) {
            case 0:
                LogUtils.debug("HelpDetailSheet", "onStateChanged state: " + paramInt + "isSlidUp:" + ((HelpDetailSheet) vBottomSheet).slideDirection + ",mIsExpended:" + ((HelpDetailSheet) vBottomSheet).isExpanded);
                HelpDetailSheet helpDetailSheet = (HelpDetailSheet) vBottomSheet;
                // skipNextState swallows exactly one state callback, the one caused by the sheet's
                // own cancel() call below.
                if (helpDetailSheet.skipNextState) {
                    helpDetailSheet.skipNextState = false;
                } else {
                    // On state 4, direction 2 is forced if the sheet was expanded; otherwise the
                    // direction from onSlide is kept. Example: isExpanded true and slideDirection
                    // 0 becomes 2, which takes the cancel path.
                    if (paramInt == 4) {
                        if (helpDetailSheet.isExpanded) {
                            helpDetailSheet.slideDirection = 2;
                        }
                        if (helpDetailSheet.slideDirection == 2) {
                            helpDetailSheet.closedByUser = false;
                            helpDetailSheet.setCancelable(true);
                            helpDetailSheet.isClosing = true;
                            // setCancelable(true) and isClosing are set before cancel() so
                            // resetSheetState sees isClosing and skips its hide event.
                            helpDetailSheet.cancel();
                            helpDetailSheet.skipNextState = true;
                            helpDetailSheet.slideDirection = 0;
                            // The runnable is posted only on a change into collapse, judged by
                            // isCollapsed before it is set true below.
                            if (!helpDetailSheet.isCollapsed) {
                                helpDetailSheet.postDelayed(new SheetStateRunnable(this, 0), helpDetailSheet.statusDelay);
                            }
                        }
                        helpDetailSheet.isCollapsed = true;
                    } else if (paramInt == 3) {
                        if (!helpDetailSheet.isExpanded) {
                            helpDetailSheet.slideDirection = 1;
                        }
                        if (helpDetailSheet.slideDirection == 1) {
                            helpDetailSheet.closedByUser = false;
                            helpDetailSheet.setCancelable(true);
                            helpDetailSheet.isClosing = true;
                            helpDetailSheet.cancel();
                            helpDetailSheet.slideDirection = 0;
                            helpDetailSheet.skipNextState = true;
                            if (helpDetailSheet.isCollapsed) {
                                helpDetailSheet.postDelayed(new SheetStateRunnable(this, 1), helpDetailSheet.statusDelay);
                            }
                        }
                        helpDetailSheet.isCollapsed = false;
                    }
                    // For any state other than 5, a sheet or bottom sheet that is not VISIBLE (0)
                    // is shown again, subject to the timestamp check.
                    if (paramInt != 5 && (helpDetailSheet.getVisibility() != 0 || helpDetailSheet.getBottomSheet().getVisibility() != 0)) {
                        long j10 = helpDetailSheet.statusTimestamp;
                        // A positive statusTimestamp shows the sheet at once. A zero or negative
                        // one waits until more than statusDelay ms have passed since its absolute
                        // value. Example: timestamp -T, statusDelay 300 and now T+500 gives 500 >
                        // 300, so it shows; at T+200 it stays hidden.
                        if (j10 > 0 || System.currentTimeMillis() - Math.abs(j10) > helpDetailSheet.statusDelay) {
                            helpDetailSheet.setVisibility(0);
                            helpDetailSheet.getBottomSheet().setVisibility(0);
                        }
                    }
                }
                break;
            case 1:
                LogUtils.debug("AllDeviceSheet", "onStateChanged i : " + paramInt);
                AllDeviceSheet view = (AllDeviceSheet) vBottomSheet;
                // States 6, 3 and 4 each send their own code, "1", "2" or "3"; other states send
                // nothing.
                if (paramInt == 6) {
                    AppDataReportManager.getInstance(view.getContext()).reportAllDevice("1");
                } else if (paramInt == 3) {
                    AppDataReportManager.getInstance(view.getContext()).reportAllDevice("2");
                } else if (paramInt == 4) {
                    AppDataReportManager.getInstance(view.getContext()).reportAllDevice("3");
                }
                break;
            case 2:
                HelpListSheet helpListSheet = (HelpListSheet) vBottomSheet;
                // Reports only while isDisplayed, so state changes of a sheet that is not
                // displayed are not counted.
                if (helpListSheet.isDisplayed) {
                    if (paramInt == 3) {
                        AppDataReportManager.getInstance(helpListSheet.getContext()).reportHelpListState("3");
                    } else if (paramInt == 4) {
                        AppDataReportManager.getInstance(helpListSheet.getContext()).reportHelpListState("4");
                    }
                    break;
                }
                break;
            default:
                break;
        }
    }

    /** Reports each slide to the host's slide listener with the visible height. */
    @Override
    public final void onSlide(int top, float slideOffset, int distanceTop) {
        switch (this.type) {
            case 0: {
                androidx.preference.CommonCalls.logValueAppended(distanceTop,
                        new StringBuilder("onSlide slideOffset: ").append(slideOffset).append(",top: ").append(top)
                        .append(",distanceTop: "), "HelpDetailSheet");
                HelpDetailSheet helpDetailSheet = (HelpDetailSheet) this.sheet;
                OnSheetItemClickListener onSheetItemClickListener = helpDetailSheet.sheetSlideListener;
                if (onSheetItemClickListener != null) {
                    onSheetItemClickListener.onItemClick(helpDetailSheet, distanceTop);
                }
                // Direction is inferred only while the behavior's state is 1. Heading for 3 with
                // an offset strictly between 0 and 0.5 marks direction 2; heading for 4 with an
                // offset above 0.05 marks direction 1. Example: target 3 at offset 0.3 sets 2, so
                // a later settle into state 4 takes the cancel path.
                if (helpDetailSheet.getBehavior().state == 1) {
                    if (helpDetailSheet.getBehavior().targetState == 3 && slideOffset < 0.5f && slideOffset > 0.0f) {
                        helpDetailSheet.slideDirection = 2;
                    }
                    if (helpDetailSheet.getBehavior().targetState == 4 && slideOffset > 0.05f) {
                        helpDetailSheet.slideDirection = 1;
                    }
                }
                break;
            }
            case 1: {
                AllDeviceSheet allDeviceSheet = (AllDeviceSheet) this.sheet;
                // scrollOffset is stored first, so updateBlankTranslation runs after the new
                // distance is in place. It is called only while the blank view is VISIBLE.
                allDeviceSheet.scrollOffset = distanceTop;
                if (((VBlankView) allDeviceSheet.listBinding.blankView).getVisibility() == 0) {
                    allDeviceSheet.updateBlankTranslation();
                }
                OnSheetItemClickListener slideListener = allDeviceSheet.slideListener;
                if (slideListener != null) {
                    slideListener.onItemClick(allDeviceSheet, distanceTop);
                }
                break;
            }
            case 2: {
                HelpListSheet helpListSheet = (HelpListSheet) this.sheet;
                OnSheetItemClickListener slideListener = helpListSheet.slideListener;
                if (slideListener != null) {
                    slideListener.onItemClick(helpListSheet, distanceTop);
                }
                break;
            }
            default:
                break;
        }
    }
}
