// Stand-in for the maker's painel library: sector tree node as searched.
package br.com.ralronex.lib.painel.dto.intf;

import java.util.List;
import java.util.UUID;

public interface SectorSearch {

	UUID getId();

	String getName();

	List<SectorSearch> getSectors();
}
