package com.vivo.walkietalkie.biz_common.ui;

import android.view.View;

import com.torviria.widget.sheet.VBottomSheet;
import com.torviria.widget.sheet.VSheetHandleBar;
import com.vivo.libbase.log.LogUtils;
import com.vivo.walkietalkie.biz_find.fragment.DiscoverCallbacks;
import com.vivo.walkietalkie.biz_find.view.AllDeviceSheet;
import com.vivo.walkietalkie.biz_find.view.HelpListSheet;
import hover.HoverEventHelper;
import app.util2.ReflectUtils;
import app.eventreport.AppDataReportManager;

/**
 * Handles sheet callbacks for several sheet kinds: 0 HelpDetailSheet, 1 AllDeviceSheet, 2
 * HelpListSheet, any other a plain VBottomSheet. The sheet must match the type for the casts to
 * work.
 */
public final class SheetStateHandler {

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

    public final void setTargetVisible(boolean isVisible) {
        switch (this.type) {
            case 0:
            case 1:
            case 2:
                return;
            default:
                // Hidden uses INVISIBLE (4), not GONE, so the target keeps its space in the
                // layout.
                int flag = VBottomSheet.k0;
                VBottomSheet vBottomSheet = this.sheet;
                if (vBottomSheet.t != null) {
                    if (isVisible) {
                        vBottomSheet.t.setVisibility(0);
                        return;
                    } else {
                        vBottomSheet.t.setVisibility(4);
                        return;
                    }
                }
                return;
        }
    }

    public final void resetSheetState() {
        HelpSheetObserver helpSheetObserver;
        int i10 = this.type;
        VBottomSheet vBottomSheet = this.sheet;
        switch (i10) {
            case 0:
                HelpDetailSheet helpDetailSheet = (HelpDetailSheet) vBottomSheet;
                HelpSheetObserver helpSheetObserver2 = helpDetailSheet.sheetObserver;
                // No hide event is sent with no observer or while the sheet is already closing, so
                // a closing sheet does not report its hide again.
                if (helpSheetObserver2 == null || helpDetailSheet.isClosing) {
                    return;
                }
                String label = helpDetailSheet.getLabel();
                boolean z10 = helpDetailSheet.closedByUser;
                ((DiscoverCallbacks) helpSheetObserver2).onSheetHide(label, z10);
                return;
            case 1:
                AllDeviceSheet allDeviceSheet = (AllDeviceSheet) vBottomSheet;
                helpSheetObserver = allDeviceSheet.sheetObserver;
                ((DiscoverCallbacks) helpSheetObserver).onSheetHide("AllDeviceSheet", false);
                return;
            case 2:
                HelpListSheet helpListSheet = (HelpListSheet) vBottomSheet;
                helpSheetObserver = helpListSheet.sheetObserver;
                ((DiscoverCallbacks) helpSheetObserver).onSheetHide("-1", false);
                return;
            default:
                // The pointer reset is reflected onto the hover target only when hover is enabled
                // and a target exists; a missing method is left to ReflectUtils.
                if (vBottomSheet.U) {
                    Object obj = vBottomSheet.T.target;
                    if (obj != null) {
                        ReflectUtils.invokeMethod(obj, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE}, null);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public final void onSheetStateChanged(int paramInt) {
        int i10 = this.type;
        VBottomSheet vBottomSheet = this.sheet;
        switch (i10) {
            case 0:
                LogUtils.debug("HelpDetailSheet", "onStateChanged state: " + paramInt + "isSlidUp:" + ((HelpDetailSheet) vBottomSheet).slideDirection + ",mIsExpended:" + ((HelpDetailSheet) vBottomSheet).isExpanded);
                HelpDetailSheet helpDetailSheet = (HelpDetailSheet) vBottomSheet;
                // skipNextState swallows exactly one state callback, the one caused by the sheet's
                // own e() call below.
                if (helpDetailSheet.skipNextState) {
                    helpDetailSheet.skipNextState = false;
                } else {
                    // State 4 is collapsed and 3 expanded. Reaching collapsed from expanded marks
                    // a downward slide (2), which closes the sheet and schedules a status refresh
                    // if it was not already collapsed.
                    if (paramInt == 4) {
                        if (helpDetailSheet.isExpanded) {
                            helpDetailSheet.slideDirection = 2;
                        }
                        if (helpDetailSheet.slideDirection == 2) {
                            helpDetailSheet.closedByUser = false;
                            helpDetailSheet.setCancelable(true);
                            helpDetailSheet.isClosing = true;
                            // setCancelable(true) and isClosing are set before e() so
                            // resetSheetState sees isClosing and skips its hide event.
                            helpDetailSheet.e();
                            helpDetailSheet.skipNextState = true;
                            helpDetailSheet.slideDirection = 0;
                            if (!helpDetailSheet.isCollapsed) {
                                helpDetailSheet.postDelayed(new SheetStateRunnable(this, 0), helpDetailSheet.statusDelay);
                            }
                        }
                        helpDetailSheet.isCollapsed = true;
                    } else if (paramInt == 3) {
                        // The mirror case: reaching expanded from non-expanded marks an upward
                        // slide (1), and the refresh is scheduled only if the sheet was collapsed.
                        if (!helpDetailSheet.isExpanded) {
                            helpDetailSheet.slideDirection = 1;
                        }
                        if (helpDetailSheet.slideDirection == 1) {
                            helpDetailSheet.closedByUser = false;
                            helpDetailSheet.setCancelable(true);
                            helpDetailSheet.isClosing = true;
                            helpDetailSheet.e();
                            helpDetailSheet.slideDirection = 0;
                            helpDetailSheet.skipNextState = true;
                            if (helpDetailSheet.isCollapsed) {
                                helpDetailSheet.postDelayed(new SheetStateRunnable(this, 1), helpDetailSheet.statusDelay);
                            }
                        }
                        helpDetailSheet.isCollapsed = false;
                    }
                    // For any state but hidden (5), a sheet that is not fully visible is shown
                    // again when statusTimestamp is positive or statusDelay has passed since its
                    // absolute value.
                    if (paramInt != 5 && (helpDetailSheet.getVisibility() != 0 || helpDetailSheet.getBottomSheet().getVisibility() != 0)) {
                        long j10 = helpDetailSheet.statusTimestamp;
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
                // Report codes: half-expanded (6) "1", expanded "2", collapsed "3"; other states
                // are not reported.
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
                // State changes are reported only while the help list is displayed.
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
                // Hidden state (5) calls e() first, then state tracking goes on as normal.
                if (paramInt == 5) {
                    vBottomSheet.e();
                }
                int flag = VBottomSheet.k0;
                if (com.torviria.core.utils.m.a) {
                    androidx.preference.s_2.q(paramInt, "isChangeState", "VBottomSheetDialog");
                }
                // N holds the current state and O the previous one. Expanding from collapsed is
                // recorded only when M is 2. A state of 0 is taken as unset, so the first state
                // does not count as a change.
                if (paramInt == 3) {
                    int i12 = vBottomSheet.N;
                    if (i12 != 4 || vBottomSheet.M == 2) {
                        if (paramInt != i12 && i12 != 0) {
                            vBottomSheet.setHasChange(true);
                            vBottomSheet.O = vBottomSheet.N;
                            vBottomSheet.N = paramInt;
                        } else {
                            vBottomSheet.N = paramInt;
                        }
                        vBottomSheet.M = paramInt;
                    }
                } else {
                    if (paramInt == 6) {
                        int i13 = vBottomSheet.N;
                        // Moving to half-expanded counts as a change only when coming from
                        // collapsed; from any other state it is recorded without the change flag.
                        if (paramInt != i13 && i13 == 4 && i13 != 0) {
                            vBottomSheet.setHasChange(true);
                            vBottomSheet.O = vBottomSheet.N;
                            vBottomSheet.N = paramInt;
                        } else if (paramInt != i13) {
                            vBottomSheet.setHasChange(false);
                            vBottomSheet.O = vBottomSheet.N;
                            vBottomSheet.N = paramInt;
                        } else {
                            vBottomSheet.N = paramInt;
                        }
                    } else if (paramInt == 4) {
                        vBottomSheet.setHasChange(false);
                        vBottomSheet.O = vBottomSheet.N;
                        vBottomSheet.N = paramInt;
                    }
                    vBottomSheet.M = paramInt;
                }
                VSheetHandleBar iVHandleBar = vBottomSheet.s;
                if (iVHandleBar != null) {
                    iVHandleBar.setState(paramInt);
                }
                // While dragging (state 1) hover pointers are reset; in any other state the hover
                // targets are repositioned around the handle bar.
                if (vBottomSheet.U) {
                    HoverEventHelper hoverEventHelper = vBottomSheet.T;
                    if (hoverEventHelper != null) {
                        if (paramInt == 1) {
                            Object obj = hoverEventHelper.target;
                            if (obj != null) {
                                ReflectUtils.invokeMethod(obj, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE}, null);
                            }
                        } else {
                            VSheetHandleBar handleBar = vBottomSheet.s;
                            Object obj2 = hoverEventHelper.target;
                            if (obj2 != null) {
                                ReflectUtils.invokeMethod(obj2, "updateTargetsPosition", new Class[]{View.class}, new Object[]{handleBar}, null);
                            }
                            Object obj3 = vBottomSheet.T.target;
                            if (obj3 != null) {
                                ReflectUtils.invokeMethod(obj3, "updateAllTargetsPosition", new Class[0], new Object[0], null);
                            }
                        }
                    }
                }
                break;
        }
    }
}
