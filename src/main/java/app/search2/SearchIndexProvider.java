/*
 * Answers the settings search index queries for the app. queryRawData turns each item a subclass
 * returns from buildIndexableData into one row of the raw-data cursor. XML resources and
 * non-indexable keys get empty cursors.
 */
package app.search2;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.SearchIndexableData;
import android.provider.SearchIndexablesContract;
import android.provider.SearchIndexablesProvider;

import java.util.ArrayList;

/**
 * Settings-search index provider: the settings app queries it (action
 * android.content.action.SEARCH_INDEXABLES_PROVIDER) for the raw rows its search shows; a hit opens
 * the row's intent target.
 */
public abstract class SearchIndexProvider extends SearchIndexablesProvider {

    /**
     * Called once per queryRawData with getContext(); it must not return null, since the for-each
     * loop would throw on it.
     */
    public abstract ArrayList<SearchIndexableData> buildIndexableData(Context context);

    @Override
    public boolean onCreate() {
        // Nothing is set up here, so the index data is built only when a query arrives.
        return true;
    }

    @Override
    public Cursor queryXmlResources(String[] projection) {
        // An empty cursor with the XML-resource columns, so no entries come from XML resources.
        return new MatrixCursor(SearchIndexablesContract.INDEXABLES_XML_RES_COLUMNS);
    }

    @Override
    public Cursor queryRawData(String[] projection) {
        MatrixCursor cursor = new MatrixCursor(SearchIndexablesContract.INDEXABLES_RAW_COLUMNS);
        for (SearchIndexableData data : buildIndexableData(getContext())) {
            // Each row spans every raw column; any column not set below stays null.
            Object[] row = new Object[SearchIndexablesContract.INDEXABLES_RAW_COLUMNS.length];
            // Only WalkieTalkieIndexableData supplies title, summary and screen title, so other
            // items leave those columns null.
            if (data instanceof WalkieTalkieIndexableData) {
                WalkieTalkieIndexableData raw = (WalkieTalkieIndexableData) data;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_TITLE] = raw.title;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_SUMMARY_ON] = raw.summary;
                row[SearchIndexablesContract.COLUMN_INDEX_RAW_SCREEN_TITLE] = raw.screenTitle;
            }
            row[SearchIndexablesContract.COLUMN_INDEX_RAW_RANK] = data.rank;
            row[SearchIndexablesContract.COLUMN_INDEX_RAW_CLASS_NAME] = data.className;
            row[SearchIndexablesContract.COLUMN_INDEX_RAW_ICON_RESID] = data.iconResId;
            row[SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_ACTION] = data.intentAction;
            row[SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_PACKAGE] = data.intentTargetPackage;
            row[SearchIndexablesContract.COLUMN_INDEX_RAW_INTENT_TARGET_CLASS] = data.intentTargetClass;
            row[SearchIndexablesContract.COLUMN_INDEX_RAW_KEY] = data.key;
            row[SearchIndexablesContract.COLUMN_INDEX_RAW_USER_ID] = data.userId;
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Cursor queryNonIndexableKeys(String[] projection) {
        // Empty, so no keys are excluded from the index.
        return new MatrixCursor(SearchIndexablesContract.NON_INDEXABLES_KEYS_COLUMNS);
    }
}
