/*
 * Seeds a root user through a Liquibase custom change. Each instance makes a random password when
 * it is built, keeps only its hash for the SQL, and writes the plain password to a file when
 * Liquibase asks for statements. generateStatements returns SQL that adds root to the main
 * schema's user, group and module tables. It also copies the user and its modules into four legacy
 * schemas. Liquibase fills the schema names through the setters, so every schema field must be set
 * before statements are generated.
 */
package br.com.ralronex.di.liquibase;

import br.com.ralronex.core.security.PasswordEncoderConfiguration;
import br.com.ralronex.di.domain.Usuario;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

import liquibase.change.custom.CustomSqlChange;
import liquibase.database.Database;
import liquibase.exception.ValidationErrors;
import liquibase.resource.ResourceAccessor;
import liquibase.statement.SqlStatement;
import liquibase.statement.core.InsertStatement;
import liquibase.statement.core.RawSqlStatement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Handles liquibase custom change to add root user
 */
public class CreateRootUser implements CustomSqlChange {

  /**
   * A relative file name, so the password file is created in the process's working directory.
   */
  private static final String APPLICATION_ROOT_PASSWORD = "application.root";
  private static final String ROOT_USER = "root";

  private static final Logger LOG = LoggerFactory.getLogger(CreateRootUser.class);

  private static final int USR_GRUPO = 1;
  private static final int ADM_GRUPO = 2;

  /**
   * Root's ID in the main tables and its IDUNICO in each legacy USUARIO table; the legacy module
   * queries join on it.
   */
  private static final Long ROOT_USER_ID = 0L;

  private final String password;

  private final String encodedPassword;

  /**
   * The main schema, used by every primary statement and by the join inside each legacy module
   * query.
   */
  private String schema;

  /**
   * The legacy schemas that receive root's copies, set by Liquibase from the changeset's
   * parameters (Liquibase sets only those with a getter and a setter).
   */
  private String aiseSchema;

  private String comprasSchema;

  private String contabilidadeSchema;

  private String protocoloSchema;

  /**
   * Every instance gets a fresh random UUID as password and stores its hash; the plain text leaves
   * the object only through the password file.
   */
  public CreateRootUser() {
    PasswordEncoder passwordEncoder = new PasswordEncoderConfiguration().getDefaultPasswordEncoder();
    password = UUID.randomUUID().toString();
    encodedPassword = passwordEncoder.encode(password);
  }

  @Override
  public String getConfirmationMessage() {
    return "Root user created.";
  }

  @Override
  public SqlStatement[] generateStatements(final Database database) {
    // The file is written before any SQL is built; if writing fails, only a warning is logged and
    // the statements are still returned with the same hash.
    writeRootUserPasswordFile();
    final String sqlCreateUser = String.format("INSERT INTO %s.USUARIO (ID, USUARIO, SENHA, ATIVO) "
                    + " VALUES (%d, '%s', '%s', 'S')",
            this.schema, ROOT_USER_ID, ROOT_USER, this.encodedPassword);
    // Links root to group 2 (ADM_GRUPO); the next statement adds group 1, so root ends up in both
    // groups.
    final String sqlSetRoleUser = String.format("INSERT INTO %s.USUARIOGRUPO (USUARIO, GRUPO) "
            + "VALUES (%d, %d)", this.schema, ROOT_USER_ID, ADM_GRUPO);

    final String sqlSetRoleAdmin = String.format("INSERT INTO %s.USUARIOGRUPO (USUARIO, GRUPO) "
            + "VALUES (%d, %d)", this.schema, ROOT_USER_ID, USR_GRUPO);
    // Adds one row per module, reusing the module value as the row ID, with PRINCIPAL 'N'; modules
    // 3 and 7 give rows (3, 0, 3, 'N') and (7, 0, 7, 'N').
    final String sqlSetUsuarioModulo = String.format("INSERT INTO %s.USUARIOMODULO (ID, USUARIO, MODULO, PRINCIPAL) "
            + "SELECT MODULO, %d, MODULO, 'N' from %s.MODULO", this.schema, ROOT_USER_ID, this.schema);

    // The legacy copies, as the Usuario replicators write them: Aise keeps the whole hash, the
    // others its first 14 characters; Siscop marks an administrator as root.
    final String legacyPassword = this.encodedPassword.substring(0, Usuario.TAMANHO_SENHA_LEGADO);
    final SqlStatement aiseUser = legacyUser(this.aiseSchema, "USUARIO", this.encodedPassword).addColumnValue("SALVAFILTROPESQUISA", "N");
    final SqlStatement comprasUser = legacyUser(this.comprasSchema, "USUARIO", legacyPassword);
    final SqlStatement contabilidadeUser = legacyUser(this.contabilidadeSchema, "USUARIO", legacyPassword).addColumnValue("ROOT", "S");
    final SqlStatement protocoloUser = legacyUser(this.protocoloSchema, "LOGIN1", legacyPassword).addColumnValue("NIVELACESSO", 9999);
    // One legacy row per module of root, the legacy user and module found by their IDUNICO; Siscop
    // also takes PRINCIPAL as PRIORITARIO.
    final String sqlLegacyUsuarioModulo = "INSERT INTO %s.%s (USUARIO, MODULO%s) SELECT R.%s, M.MODULO%s FROM %1$s.MODULO M "
            + "JOIN " + this.schema + ".USUARIOMODULO U ON U.MODULO = M.IDUNICO JOIN %1$s.USUARIO R ON R.IDUNICO = U.USUARIO";

    // Order matters: the main USUARIOMODULO rows must exist before the legacy module queries read
    // them, and each legacy user precedes its module query, whose join finds root by IDUNICO 0.
    // For Aise the format gives INSERT INTO aise.USUARIOMODULO (USUARIO, MODULO) SELECT R.USUARIO,
    // M.MODULO FROM aise.MODULO M ..., with %1$s reusing the legacy schema.
    return new SqlStatement[]{new RawSqlStatement(sqlCreateUser), new RawSqlStatement(sqlSetRoleUser),
            new RawSqlStatement(sqlSetRoleAdmin), new RawSqlStatement(sqlSetUsuarioModulo),
            aiseUser,
            new RawSqlStatement(String.format(sqlLegacyUsuarioModulo, this.aiseSchema, "USUARIOMODULO", "", "USUARIO", "")),
            comprasUser,
            new RawSqlStatement(String.format(sqlLegacyUsuarioModulo, this.comprasSchema, "USUARIOMODULO", "", "USUARIO", "")),
            contabilidadeUser,
            new RawSqlStatement(String.format(sqlLegacyUsuarioModulo, this.contabilidadeSchema, "USRXMOD", ", PRIORITARIO", "USUARIO", ", U.PRINCIPAL")),
            protocoloUser,
            new RawSqlStatement(String.format(sqlLegacyUsuarioModulo, this.protocoloSchema, "USRXMOD", "", "LOGIN1", ""))};
  }

  /** Root's row in a legacy USUARIO table, the values handed to Liquibase as column values. */
  private static InsertStatement legacyUser(String schema, String loginColumn, String password) {
    // The table is always USUARIO; only the login column varies (LOGIN1 for Protocolo), and the
    // catalog is left null.
    return new InsertStatement(null, schema, "USUARIO").addColumnValue(loginColumn, ROOT_USER).addColumnValue("SENHA", password)
            .addColumnValue("ATIVO", "S").addColumnValue("IDUNICO", ROOT_USER_ID);
  }

  /**
   * Nothing to prepare here; the password is made in the constructor.
   */
  @Override
  public void setUp() {
  }

  @Override
  public void setFileOpener(final ResourceAccessor resourceAccessor) {
  }

  /**
   * Returns no errors, so Liquibase never rejects the change at this step, even with schema names
   * unset.
   */
  @Override
  public ValidationErrors validate(final Database database) {
    return new ValidationErrors();
  }

  private void writeRootUserPasswordFile() {
    LOG.info("\n\nRoot password written to file " + APPLICATION_ROOT_PASSWORD + "\n");
    File file = new File(APPLICATION_ROOT_PASSWORD);
    try {
      FileWriter writer = new FileWriter(file);

      try {
        writer.append(this.password);
      } finally {
        writer.close();
      }

    } catch (IOException ex) {
      LOG.warn(String.format("Cannot create root user password file %s", file), ex);
    }
  }

  public String getSchema() {
    return schema;
  }

  public void setSchema(String schema) {
    this.schema = schema;
  }

  public String getAiseSchema() {
    return aiseSchema;
  }

  public void setAiseSchema(String aiseSchema) {
    this.aiseSchema = aiseSchema;
  }

  public String getComprasSchema() {
    return comprasSchema;
  }

  public void setComprasSchema(String comprasSchema) {
    this.comprasSchema = comprasSchema;
  }

  public String getContabilidadeSchema() {
    return contabilidadeSchema;
  }

  public void setContabilidadeSchema(String contabilidadeSchema) {
    this.contabilidadeSchema = contabilidadeSchema;
  }

  public String getProtocoloSchema() {
    return protocoloSchema;
  }

  public void setProtocoloSchema(String protocoloSchema) {
    this.protocoloSchema = protocoloSchema;
  }

}
