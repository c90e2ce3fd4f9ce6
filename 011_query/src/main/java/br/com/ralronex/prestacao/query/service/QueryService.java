/*
 * Runs a client-supplied query, native SQL or JPQL, through the JPA EntityManager and returns each
 * row as a JSON object. Both public methods pass a flag to extractQueryDTO, which builds the
 * query, caps its rows and hands it to executeQuery. That method binds each named parameter the
 * query declares from the request params, converted by declared type, then turns the Tuple results
 * into JSON. Failures end up in the returned DTO instead of being thrown.
 */
package br.com.ralronex.prestacao.query.service;

import br.com.ralronex.engine.dto.ExtractQueryDTO;
import br.com.ralronex.engine.dto.QueryDTO;
import br.com.ralronex.engine.dto.QueryParamDTO;
import br.com.ralronex.prestacao.query.enums.ParamType;
import br.com.ralronex.prestacao.query.utils.JsonConverterUtils;
import br.com.ralronex.prestacao.query.utils.ListUtils;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.Parameter;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.Tuple;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
@RequiredArgsConstructor
public class QueryService {

	Logger log = LoggerFactory.getLogger(QueryService.class);

	@PersistenceContext
	private final EntityManager em;

	public ExtractQueryDTO createNativeQuery(QueryDTO queryDTO) {
		return extractQueryDTO(queryDTO, Boolean.TRUE);
	}

	public ExtractQueryDTO createHql(QueryDTO queryDTO) {
		return extractQueryDTO(queryDTO, Boolean.FALSE);
	}

	private ExtractQueryDTO extractQueryDTO(QueryDTO queryDTO, Boolean isNativeQuery) {
		ExtractQueryDTO extractQueryDTO = new ExtractQueryDTO();
		try {
			if (isNativeQuery) {
				Query query = em.createNativeQuery(queryDTO.getSql(), Tuple.class);
				// A null maxResult means no practical cap: up to Integer.MAX_VALUE rows.
				query.setMaxResults(Optional.ofNullable(queryDTO.getMaxResult()).orElse(Integer.MAX_VALUE));
				extractQueryDTO.setNodes(executeQuery(queryDTO, query));
			} else {
				Query query = em.createQuery(queryDTO.getSql(), Tuple.class);
				query.setMaxResults(Optional.ofNullable(queryDTO.getMaxResult()).orElse(Integer.MAX_VALUE));
				extractQueryDTO.setNodes(executeQuery(queryDTO, query));
			}
		} catch (Exception e) {
			extractQueryDTO.setHasError(Boolean.TRUE);
			if (e.getCause() == null) {
				extractQueryDTO.setErrorMessage(e.getMessage());
			}
			else if (e.getCause().getCause() != null) {
				extractQueryDTO.setErrorMessage(e.getCause().getCause().getMessage());
			}
			else {
				extractQueryDTO.setErrorMessage(e.getCause().getMessage());
			}

			extractQueryDTO.setDetailMessage(e.getMessage());
			log.info(extractQueryDTO.getErrorMessage());
		}
		return extractQueryDTO;
	}

	private List<ObjectNode> executeQuery(QueryDTO queryDTO, Query query) {
		// Names come from the query's own declared parameters, so a request param the query does
		// not use is ignored.
		List<String> parameters = getParameters(query);
		List<String> invalidParameters = new ArrayList<>();
		parameters.forEach(paramName -> {
			Optional<QueryParamDTO> param = findParamDTO(queryDTO, paramName);
			param.ifPresentOrElse(queryParamDTO -> setParameter(query, paramName, queryParamDTO), () -> invalidParameters.add(paramName));
		});
		// Missing names are all gathered first so the error lists every one, e.g. "(start,end)";
		// the query is not executed in that case.
		if (!invalidParameters.isEmpty()) {
			throw new RuntimeException(String.format("Os parâmetros não foram informados (%s)", String.join(",", invalidParameters)));
		}
		return JsonConverterUtils.toJson(query.getResultList());
	}

	private void setParameter(Query query, String paramName, QueryParamDTO queryParam) {
		ParamType paramType = ParamType.valueOfType(queryParam.getType());
        // The converted values are always bound as a List, even when only one value is sent.
        query.setParameter(paramName, ListUtils.asList(queryParam.getValues(), paramType));
	}

	/**
	 * Names match ignoring case; with duplicates the first entry wins, and a null or empty params
	 * list yields empty so the name is reported missing.
	 */
	private Optional<QueryParamDTO> findParamDTO(QueryDTO queryDTO, String paramName) {
		if (!ObjectUtils.isEmpty(queryDTO.getParams())) {
			return queryDTO.getParams().stream().filter(e -> e.getName().equalsIgnoreCase(paramName)).findFirst();
		}
		return Optional.empty();
	}

	private List<String> getParameters(Query query) {
		return query.getParameters().stream().map(Parameter::getName).collect(Collectors.toList());
	}
}
