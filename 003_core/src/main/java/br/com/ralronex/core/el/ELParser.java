package br.com.ralronex.core.el;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.expression.Expression;
import org.springframework.expression.common.TemplateParserContext;
import org.springframework.expression.spel.standard.SpelExpressionParser;

/**
 * Replaces the #{...} expressions of a text, evaluated with SpEL on the root object
 * ("#{unico.schema}" on DBConfigProperties gives the unico schema).
 */
public class ELParser {

	private final SpelExpressionParser parser = new SpelExpressionParser();
	private final TemplateParserContext context = new TemplateParserContext();
	private final Map<String, Expression> cache = new ConcurrentHashMap<>();

	public String evaluate(String template, Object root) {
		if (template == null) {
			return null;
		}
		return cache.computeIfAbsent(template, t -> parser.parseExpression(t, context)).getValue(root, String.class);
	}
}
