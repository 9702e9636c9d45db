/*
 * Presents a wrapped adapter's rows with header rows slotted in, by turning every list position
 * into either a section or a wrapped-adapter position. setSections sorts the sections and stores
 * each header's row. Every adapter call then answers by a linear scan of that array. Header rows
 * get view type 0. Changes from the wrapped adapter are passed on, but header rows are recomputed
 * only by setSections.
 */
package com.renbezo.core.astickyheader.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a list adapter and puts a header row before each section. A section's header row sits
 * at its first item's position plus the number of sections before it; header rows cannot be
 * clicked.
 */
public class SimpleSectionedListAdapter extends BaseAdapter {

	/**
	 * A section: its title and the position in the wrapped adapter of its first item.
	 */
	public static class Section {
		int firstPosition;
		/**
		 * Row of the header in this adapter, written by setSections: firstPosition plus the number
		 * of sections sorted before it.
		 */
		int sectionedPosition;
		CharSequence title;

		public Section(int firstPosition, CharSequence title) {
			this.firstPosition = firstPosition;
			this.title = title;
		}

		public int getFirstPosition() {
			return firstPosition;
		}
	}

	private static final int TYPE_SECTION_HEADER = 0;

	private final LayoutInflater inflater;
	private final BaseAdapter baseAdapter;
	private final int sectionLayoutId;
	private final int headerTextViewId;
	/** The sections in order, each with the row position of its header. */
	private Section[] sections = new Section[0];

	/**
	 * @param sectionLayoutId the layout of a header row
	 * @param headerTextViewId the TextView in that layout that shows the section title
	 */
	public SimpleSectionedListAdapter(Context context, BaseAdapter baseAdapter, int sectionLayoutId,
			int headerTextViewId) {
		this.inflater = LayoutInflater.from(context);
		this.baseAdapter = baseAdapter;
		this.sectionLayoutId = sectionLayoutId;
		this.headerTextViewId = headerTextViewId;
		// Forwards the wrapped adapter's changes and invalidations so that a list bound to this
		// adapter redraws too.
		baseAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/**
	 * Sets the sections, in any order, and refreshes the list.
	 */
	public void setSections(Section[] newSections) {
		// clone copies only the array, so the caller's array keeps its order, but the Section
		// objects are shared and have their sectionedPosition written.
		sections = newSections.clone();
		Arrays.sort(sections, new Comparator<Section>() {
			@Override
			public int compare(Section o1, Section o2) {
				return o1.firstPosition - o2.firstPosition;
			}
		});
		for (int i = 0; i < sections.length; i++) {
			// Example: sections starting at items 0 and 3 get header rows 0 and 4, so rows 1 to 3
			// show items 0 to 2 and row 5 shows item 3. Two sections with the same firstPosition
			// get adjacent header rows.
			sections[i].sectionedPosition = sections[i].firstPosition + i;
		}
		notifyDataSetChanged();
	}

	/** The section whose header is at the row position, or null for an item row. */
	private Section sectionAt(int position) {
		for (Section section : sections) {
			if (section.sectionedPosition == position) {
				return section;
			}
		}
		return null;
	}

	/** The wrapped adapter's position of an item row. */
	private int sectionedPositionToPosition(int position) {
		// Counts the headers at or above the row. For row 5 with headers at 0 and 4 the offset is
		// 2, giving item 3.
		int offset = 0;
		for (Section section : sections) {
			if (section.sectionedPosition > position) {
				break;
			}
			offset++;
		}
		return position - offset;
	}

	@Override
	public int getCount() {
		return baseAdapter.getCount() + sections.length;
	}

	/**
	 * The section for a header row, otherwise the wrapped adapter's item.
	 */
	@Override
	public Object getItem(int position) {
		Section section = sectionAt(position);
		if (section != null) {
			return section;
		}
		return baseAdapter.getItem(sectionedPositionToPosition(position));
	}

	@Override
	public long getItemId(int position) {
		Section section = sectionAt(position);
		if (section != null) {
			// Counts down from Integer.MAX_VALUE so that each header row gets its own id.
			return Integer.MAX_VALUE - section.sectionedPosition;
		}
		return baseAdapter.getItemId(sectionedPositionToPosition(position));
	}

	@Override
	public int getViewTypeCount() {
		return baseAdapter.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (sectionAt(position) != null) {
			return TYPE_SECTION_HEADER;
		}
		int type = baseAdapter.getItemViewType(sectionedPositionToPosition(position));
		// IGNORE_ITEM_VIEW_TYPE passes through unchanged so it is not shifted onto 0, the header
		// type. Other types move up by one, matching the extra type counted in getViewTypeCount.
		return type == IGNORE_ITEM_VIEW_TYPE ? type : type + 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		if (sectionAt(position) != null) {
			return false;
		}
		return baseAdapter.isEnabled(sectionedPositionToPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Section section = sectionAt(position);
		if (section == null) {
			return baseAdapter.getView(sectionedPositionToPosition(position), convertView, parent);
		}
		// A recycled view offered for a header row has the header view type, so only its text
		// needs setting.
		if (convertView == null) {
			convertView = inflater.inflate(sectionLayoutId, parent, false);
		}
		TextView header = (TextView) convertView.findViewById(headerTextViewId);
		header.setText(section.title);
		return convertView;
	}
}
