package br.com.ralronex.core.web.request;

import br.com.ralronex.core.enumerable.common.ModuloEnum;

import java.util.Optional;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Context the front end sends in headers of the current request: modulo (module id),
 * competencia (yyyyMM or month), active-view (screen) and unificacao (true while a unification
 * runs). Outside a request there are no values.
 */
public final class ContextHolder {

	public static final String HEADER_MODULO = "modulo";
	public static final String HEADER_COMPETENCIA = "competencia";
	public static final String HEADER_ACTIVE_VIEW = "active-view";
	public static final String HEADER_UNIFICACAO = "unificacao";

	private ContextHolder() {}

	/**
	 * Whether the request carries the module header.
	 */
	public static boolean hasHeadersValue() {
		return header(HEADER_MODULO).isPresent();
	}

	/**
	 * Module of the header; MODULO_UNDEFINED when absent or unknown.
	 */
	public static ModuloEnum getHeaderValueModulo() {
		return ModuloEnum.getByValue(header(HEADER_MODULO).orElse(null));
	}

	/**
	 * Competence of the header; null when absent or not a number.
	 */
	public static Integer getHeaderValueCompetencia() {
		return header(HEADER_COMPETENCIA).filter(StringUtils::isNumeric).map(Integer::valueOf).orElse(null);
	}

	public static String getHeaderActiveView() {
		return header(HEADER_ACTIVE_VIEW).orElse(null);
	}

	public static boolean isInProcessoUnificacao() {
		return header(HEADER_UNIFICACAO).map(Boolean::parseBoolean).orElse(false);
	}

	private static Optional<String> header(String name) {
		if (!(RequestContextHolder.getRequestAttributes() instanceof ServletRequestAttributes)) {
			return Optional.empty();
		}
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
		return Optional.ofNullable(StringUtils.trimToNull(request.getHeader(name)));
	}
}
