// Stand-in for the maker's logging library: GELF (UDP) appender on the root logger.
package br.com.ralronex.logging;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;

import de.siegmar.logbackgelf.GelfEncoder;
import de.siegmar.logbackgelf.GelfUdpAppender;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
public class GrayLogConfiguration implements InitializingBean, DisposableBean {

	static final String APPENDER = "GRAYLOG";

	@Value("${ralronex.graylog.host:localhost}")
	private String host;

	@Value("${ralronex.graylog.port:12201}")
	private int port;

	@Value("${spring.application.name:unico-api}")
	private String application;

	@Override
	public void afterPropertiesSet() {
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		Logger root = context.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
		if (root.getAppender(APPENDER) != null) {
			return;
		}
		GelfEncoder encoder = new GelfEncoder();
		encoder.setContext(context);
		encoder.setIncludeMdcData(true);
		encoder.setIncludeRootCauseData(true);
		encoder.setIncludeLevelName(true);
		encoder.addStaticField("application:" + application);
		encoder.start();
		GelfUdpAppender appender = new GelfUdpAppender();
		appender.setName(APPENDER);
		appender.setContext(context);
		appender.setGraylogHost(host);
		appender.setGraylogPort(port);
		appender.setEncoder(encoder);
		appender.start();
		root.addAppender(appender);
	}

	@Override
	public void destroy() {
		Logger root = ((LoggerContext) LoggerFactory.getILoggerFactory()).getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME);
		var appender = root.getAppender(APPENDER);
		if (appender != null) {
			root.detachAppender(appender);
			appender.stop();
		}
	}
}
