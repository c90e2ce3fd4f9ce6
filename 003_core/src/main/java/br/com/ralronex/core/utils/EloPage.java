/*
 * Holds one page of items with the counters a client needs to move through a listing; the derived
 * getters compute total pages and the first and last flags from totalElements, size and the
 * zero-based number.
 */
package br.com.ralronex.core.utils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Page DTO that Jackson writes and reads with the field names of Spring's Page.
 */
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class EloPage<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<T> content = new ArrayList<>();
	private long totalElements;
	private int number;
	private int size;

	public EloPage() {
		super();
	}

	public EloPage(List<T> content) {
		this.content = content == null ? new ArrayList<>() : content;
		this.totalElements = this.content.size();
		this.size = this.content.size();
	}

	public int getTotalPages() {
		// A size of zero counts as one page; 25 elements with size 10 give 3 pages, so page number
		// 2 is the last.
		return size == 0 ? 1 : (int) Math.ceil((double) totalElements / size);
	}

	public int getNumberOfElements() {
		return content.size();
	}

	public boolean isFirst() {
		return number == 0;
	}

	public boolean isLast() {
		return number + 1 >= getTotalPages();
	}

	public boolean isEmpty() {
		return content.isEmpty();
	}
}
