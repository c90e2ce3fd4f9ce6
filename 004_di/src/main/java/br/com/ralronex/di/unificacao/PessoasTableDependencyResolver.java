/*
 * Builds and caches the list of database tables that depend on four legacy person tables, for use
 * in unifying person records. Each table's dependencies are read from database metadata through
 * DataBaseInformationAccess. They are then completed with XML resources whose logical schema names
 * are replaced by the schemas configured in DBConfigProperties. getTableDependencies builds the
 * combined list once and hands the same list to every later caller. Every lookup goes through the
 * one injected EntityManagerFactory.
 */
package br.com.ralronex.di.unificacao;

import br.com.ralronex.core.config.DBConfigProperties;
import br.com.ralronex.core.jpa.hibernate.information.DataBaseInformationAccess;
import br.com.ralronex.core.jpa.hibernate.information.TableDependencies;
import br.com.ralronex.di.domain.aise.AisePessoa;
import br.com.ralronex.di.domain.apice.ApicePessoa;
import br.com.ralronex.di.domain.protocolo.ProtocoloPessoa;
import br.com.ralronex.di.domain.siscop.SiscopFornecedor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import lombok.extern.slf4j.Slf4j;

import org.hibernate.boot.model.relational.QualifiedTableName;
import org.hibernate.tool.schema.extract.spi.TableInformation;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class PessoasTableDependencyResolver {

	/**
	 * Logical schema names as written in the XML resources; getNormalizeSchema turns each of them
	 * into a configured physical schema.
	 */
	private static final String SISCOP = "SISCOP";
	private static final String AISE = "AISE";
	private static final String APICE = "APICE";
	private static final String PROTOCOLO = "PROTOCOLO";
	private static final String UNICO = "UNICO";
	/**
	 * The XmlMapper is held as a plain ObjectMapper, so readValue parses XML rather than JSON.
	 */
	private final ObjectMapper objectMapper = new XmlMapper();
	private final DataBaseInformationAccess dataBaseInformationAccess;
	private final EntityManagerFactory emf;
	private final DBConfigProperties dbConfigProperties;

	/**
	 * Stays null until the first getTableDependencies call. It is volatile so the double-checked
	 * locking there publishes the fully built list to other threads.
	 */
	private volatile List<TableInformation> tableDependencies;

	public PessoasTableDependencyResolver(DataBaseInformationAccess dataBaseInformationAccess,
			EntityManagerFactory emf, DBConfigProperties dbConfigProperties) {
		this.dataBaseInformationAccess = dataBaseInformationAccess;
		this.emf = emf;
		this.dbConfigProperties = dbConfigProperties;
	}

	/**
	 * The resource name comes from the simple class name, so AisePessoa gives
	 * /pessoa-dependencias-AisePessoa.xml. A missing resource throws IllegalArgumentException,
	 * which the IOException handlers do not catch. A read or parse failure is logged and returns
	 * null.
	 */
	public TableDependencies readFromXml(Class<?> clazzLegado) {
		String resourceName = String.format("/pessoa-dependencias-%s.xml", clazzLegado.getSimpleName());
		try (InputStream resourceAsStream = getClass().getResourceAsStream(resourceName)) {
			if (resourceAsStream == null) {
				throw new IllegalArgumentException("Not found resource " + resourceName);
			}
			// InputStreamReader without a charset decodes the XML with the platform default
			// charset.
			try (InputStreamReader streamReader = new InputStreamReader(resourceAsStream)) {
				return normalizeSchemas(objectMapper.readValue(streamReader, TableDependencies.class));
			} catch (IOException ex) {
				log.error("Erro lendo resource stream. {}", ex.getMessage(), ex);
				return null;
			}
		} catch (IOException ex) {
			log.error("Erro lendo resource stream. {}", ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Changes the schema of each parsed entry in place and returns the same object.
	 */
	private TableDependencies normalizeSchemas(TableDependencies tableDependencies) {
		tableDependencies.getDependencies().forEach(tb -> tb.setSchema(getNormalizeSchema(tb.getSchema())));
		return tableDependencies;
	}

	/**
	 * A schema outside the five known names throws IllegalArgumentException, so any unexpected
	 * value in an XML file stops the whole load.
	 */
	private String getNormalizeSchema(String schema) {
		switch (schema) {
		case SISCOP:
			return dbConfigProperties.getContabilidade().getSchema();
		case APICE:
			return dbConfigProperties.getCompras().getSchema();
		case AISE:
			return dbConfigProperties.getAise().getSchema();
		case PROTOCOLO:
			return dbConfigProperties.getProtocolo().getSchema();
		case UNICO:
			return dbConfigProperties.getUnico().getSchema();
		default:
			throw new IllegalArgumentException("Schema " + schema);
		}
	}

	/**
	 * Dependencies are appended in the order Siscop, Aise, Apice, Protocolo, with no duplicate
	 * removal between the four result lists.
	 */
	public List<TableInformation> readFromDB() {
		List<TableInformation> all = new ArrayList<>();

		// Dados do Banco
		QualifiedTableName tableSiscopPessoa = getTableNameByClass(SiscopFornecedor.class);
		QualifiedTableName tableAisePessoa = getTableNameByClass(AisePessoa.class);
		QualifiedTableName tableApicePessoa = getTableNameByClass(ApicePessoa.class);
		QualifiedTableName tableProtocoloPessoa = getTableNameByClass(ProtocoloPessoa.class);

		all.addAll(dataBaseInformationAccess.getTableDependencies(tableSiscopPessoa, emf));
		all.addAll(dataBaseInformationAccess.getTableDependencies(tableAisePessoa, emf));
		all.addAll(dataBaseInformationAccess.getTableDependencies(tableApicePessoa, emf));
		all.addAll(dataBaseInformationAccess.getTableDependencies(tableProtocoloPessoa, emf));

		return all;
	}

	/**
	 * Database entries always stay in the result. An XML entry is appended only if no entry
	 * already in the list has the same rendered name, compared ignoring case. Since the list grows
	 * during the loop, a later XML entry is also skipped when an earlier XML entry has its name.
	 * The XML files are read in a different order from the database tables.
	 */
	public List<TableInformation> readDBJoinXml() {
		// Dados do Banco
		List<TableInformation> all = new ArrayList<>();
		all.addAll(this.readFromDB());

		// Dados do XML
		List<TableInformation> tablesFromXml = new ArrayList<>();
		tablesFromXml.addAll(getDependenciesFromFile(ProtocoloPessoa.class));
		tablesFromXml.addAll(getDependenciesFromFile(AisePessoa.class));
		tablesFromXml.addAll(getDependenciesFromFile(SiscopFornecedor.class));
		tablesFromXml.addAll(getDependenciesFromFile(ApicePessoa.class));

		// Merge
		tablesFromXml.forEach((tb) -> {
			boolean anyMatch = all
					.stream()
					.anyMatch(tbAll -> tbAll.getName().render().equalsIgnoreCase(tb.getName().render()));
			if (!anyMatch) {
				all.add(tb);
			}
		});

		return all;
	}

	/**
	 * Hands the parsed XML, or null if it failed to read, together with the class's own table
	 * information to DataBaseInformationAccess, which produces the TableInformation entries.
	 */
	private List<TableInformation> getDependenciesFromFile(Class<?> clazz) {
		return dataBaseInformationAccess.getTableDependenciesFromFile(emf, readFromXml(clazz),
				dataBaseInformationAccess.getTableInformation(clazz, emf));
	}

	public QualifiedTableName getTableNameByClass(Class<?> clazz) {
		return dataBaseInformationAccess.getQualifiedTableName(clazz, emf);
	}

	public String getTableNameByClassAsString(Class<?> clazz) {
		TableInformation table = dataBaseInformationAccess.getTableInformation(clazz, emf);
		return table.getName().render();
	}

	/**
	 * The first caller builds the list under the lock, and the second null check stops a waiting
	 * thread from building it again. Afterwards the same mutable list is returned, so changes by
	 * one caller are seen by all.
	 */
	public List<TableInformation> getTableDependencies() {
		if (tableDependencies == null) {
			synchronized (this) { // thread safe
				if (tableDependencies == null) {
					tableDependencies = readDBJoinXml();
				}
			}
		}
		return tableDependencies;
	}

	/**
	 * Passes the call straight to DataBaseInformationAccess, using the caller's EntityManager
	 * instead of the factory.
	 */
	public List<Map<String, String>> getPrimaryKeyValues(EntityManager em, TableInformation table, String columnName,
			List<String> columnValues) {
		return dataBaseInformationAccess.getPrimaryKeysValuesWhere(em, table, columnName, columnValues);
	}
}
