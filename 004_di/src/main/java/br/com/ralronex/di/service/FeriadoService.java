/*
 * CRUD for holidays. Fixed holidays are stored with year 1900 so only month and day count. Listing
 * maps entities to DTOs and gives fixed holidays without a city a "Geral" city. A request sorted
 * by dataFeriado is rewritten to sort by mesCalculado and diaCalculado. validarDataFeriado tells
 * whether a date is already a holiday for a given city or with no city.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.core.service.support.CrudService;
import br.com.ralronex.di.domain.Cidade;
import br.com.ralronex.di.domain.Feriado;
import br.com.ralronex.di.domain.FeriadoDTO;
import br.com.ralronex.di.repository.FeriadoRepository;
import br.com.ralronex.unico.client.domain.enums.TipoFeriado;
import br.com.ralronex.unico.client.dto.CidadeDTO;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;

@Service
public class FeriadoService extends CrudService<Feriado, Long> {

    @Override
    public FeriadoRepository getRepository() {
	return (FeriadoRepository) super.getRepository();
    }

    @Override
    public Feriado save(Feriado entity, Authentication authentication) {

	if(TipoFeriado.FIXO.equals(entity.getTipoFeriado())) {
	    // For example, 2024-09-07 is stored as 1900-09-07. A 29 February date makes LocalDate.of
	    // throw, since 1900 is not a leap year.
	    LocalDate dataFormatada = LocalDate.of(1900, entity.getDataFeriado().getMonth(), entity.getDataFeriado().getDayOfMonth());
	    entity.setDataFeriado(dataFormatada);
	}

	return super.save(entity, authentication);
    }

    public Page<FeriadoDTO> findAll(String search, Pageable pageable) {
	Page<Feriado> pageFeriado = getPageFeriados(search, pageable);
	// The total comes from a separate count query on the same search, not from the page, and
	// becomes the PageImpl total.
	Long count = super.count(search);
	List<Feriado> feriados = pageFeriado.getContent();
	List<FeriadoDTO> feriadosDTO = feriados.stream().map(this::convertToFeriadoDTO).collect(Collectors.toList());

	// For each fixed holiday, the matching DTO by id gets the "Geral" city only when it has none.
	for(Feriado feriado : feriados) {
	    if(TipoFeriado.FIXO.equals(feriado.getTipoFeriado())) {
		feriadosDTO.forEach(dto -> {
		    if(Objects.isNull(dto.getCidade()) && dto.getId().equals(feriado.getId())){
			dto.setCidade(getCidadeDTOGeral());
		    }
		});
	    }
	}

	// Keeps the page's own pageable, which carries the rewritten sort when dataFeriado was
	// requested.
	return new PageImpl<>(feriadosDTO, pageFeriado.getPageable(), count);
    }

    private Page<Feriado> getPageFeriados(String search, Pageable pageable) {
	Page<Feriado> pageFeriado;
	// A sort of "dataFeriado,desc" becomes mesCalculado and diaCalculado, both descending, so
	// years do not affect order. Any other sort keys in the request are dropped.
	if(pageable.getSort().isSorted() && pageable.getSort().get().anyMatch(o -> o.getProperty().equals("dataFeriado"))) {
	    Sort anoMes = Sort.by("mesCalculado", "diaCalculado");
	    Sort.Order dataFeriado = pageable.getSort().getOrderFor("dataFeriado");
	    if(dataFeriado.isAscending()) {
		anoMes = anoMes.ascending();
	    } else {
		anoMes = anoMes.descending();
	    }
	    PageRequest pageRequest = PageRequest.of(pageable.getPageNumber(), pageable.getPageSize(), anoMes);
	    pageFeriado = findByRsql(search, pageRequest);
	} else {
	    pageFeriado = findByRsql(search, pageable);
	}
	return pageFeriado;
    }

    public Boolean validarDataFeriado(LocalDate dataFeriado, Optional<Long> cidade) {
	// With a city, it matches an exact date for that city or a fixed holiday with the same month
	// and day there. Without one, it matches the date with no city or a system holiday by month
	// and day.
	return cidade.map(cidadeId ->
		getRepository().existsFeriadoByDataFeriadoAndCidadeId(dataFeriado, cidadeId) ||
			getRepository().existsFeriadoByDataFeriadoAndCidadeIdAndTipoFixo(dataFeriado.getMonthValue(),
				dataFeriado.getDayOfMonth(), cidadeId))
		.orElseGet(() -> getRepository().existsFeriadoByDataFeriadoAndCidadeIdIsNull(dataFeriado) ||
			getRepository().existsFeriadoSistemaByData(dataFeriado.getMonthValue(), dataFeriado.getDayOfMonth()));
    }

    public FeriadoDTO convertToFeriadoDTO(Feriado feriado) {
	FeriadoDTO feriadoDTO = new FeriadoDTO();
	feriadoDTO.setId(feriado.getId());
	feriadoDTO.setAno(feriado.getAno());
	feriadoDTO.setDataFeriado(feriado.getDataFeriado());
	feriadoDTO.setDescricao(feriado.getDescricao());
	feriadoDTO.setPeriodo(feriado.getPeriodo());
	feriadoDTO.setTipoFeriado(feriado.getTipoFeriado());
	// A holiday without a city keeps a null city in the DTO.
	feriadoDTO.setCidade(Optional.ofNullable(feriado.getCidade())
		.map(Cidade::convertToEvent).orElse(null));
	return feriadoDTO;
    }

    public CidadeDTO getCidadeDTOGeral() {
	// Carries only the description "Geral", with no id.
	CidadeDTO cidadeDTO = new CidadeDTO();
	cidadeDTO.setDescricao("Geral");
	return cidadeDTO;
    }

}
