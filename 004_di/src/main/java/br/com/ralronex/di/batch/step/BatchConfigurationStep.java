/*
 * Defines the Spring Batch steps that copy each kind of legacy record into its unified form, with
 * one Step bean per entity pairing an injected reader and the matching writer. Most beans go
 * through createStep, which builds a single-threaded chunk step whose chunk is in practice the
 * whole input, and attaches one StepListener that publishes to the shared EventBus. The Pessoa and
 * Sócio Pessoa steps instead use chunks of 500 run on the primary SimpleAsyncTaskExecutor. They
 * also add a ProgressListener that receives the reader.
 */
package br.com.ralronex.di.batch.step;

import br.com.ralronex.di.batch.job.ProgressListener;
import br.com.ralronex.di.batch.job.StepListener;
import br.com.ralronex.di.batch.reader.ItemReaderAgencia;
import br.com.ralronex.di.batch.reader.ItemReaderBairro;
import br.com.ralronex.di.batch.reader.ItemReaderBanco;
import br.com.ralronex.di.batch.reader.ItemReaderCidade;
import br.com.ralronex.di.batch.reader.ItemReaderCnae;
import br.com.ralronex.di.batch.reader.ItemReaderDocumento;
import br.com.ralronex.di.batch.reader.ItemReaderEntidade;
import br.com.ralronex.di.batch.reader.ItemReaderLeiAto;
import br.com.ralronex.di.batch.reader.ItemReaderLogradouro;
import br.com.ralronex.di.batch.reader.ItemReaderModulo;
import br.com.ralronex.di.batch.reader.ItemReaderPais;
import br.com.ralronex.di.batch.reader.ItemReaderPessoa;
import br.com.ralronex.di.batch.reader.ItemReaderRamoAtividade;
import br.com.ralronex.di.batch.reader.ItemReaderSocioPessoa;
import br.com.ralronex.di.batch.reader.ItemReaderTipoLogradouro;
import br.com.ralronex.di.batch.reader.ItemReaderUF;
import br.com.ralronex.di.batch.reader.ItemReaderUsuario;
import br.com.ralronex.di.batch.reader.ItemReaderVeiculoPublicacao;
import br.com.ralronex.di.batch.writer.ItemWriterAgencia;
import br.com.ralronex.di.batch.writer.ItemWriterBairro;
import br.com.ralronex.di.batch.writer.ItemWriterBanco;
import br.com.ralronex.di.batch.writer.ItemWriterCidade;
import br.com.ralronex.di.batch.writer.ItemWriterCnae;
import br.com.ralronex.di.batch.writer.ItemWriterDocumento;
import br.com.ralronex.di.batch.writer.ItemWriterEntidade;
import br.com.ralronex.di.batch.writer.ItemWriterLeiAto;
import br.com.ralronex.di.batch.writer.ItemWriterLeiAtoPublicacao;
import br.com.ralronex.di.batch.writer.ItemWriterLogradouro;
import br.com.ralronex.di.batch.writer.ItemWriterModulo;
import br.com.ralronex.di.batch.writer.ItemWriterPais;
import br.com.ralronex.di.batch.writer.ItemWriterPessoa;
import br.com.ralronex.di.batch.writer.ItemWriterRamoAtividade;
import br.com.ralronex.di.batch.writer.ItemWriterSocioPessoa;
import br.com.ralronex.di.batch.writer.ItemWriterTipoLogradouro;
import br.com.ralronex.di.batch.writer.ItemWriterUF;
import br.com.ralronex.di.batch.writer.ItemWriterUsuario;
import br.com.ralronex.di.batch.writer.ItemWriterVeiculoPublicacao;
import br.com.ralronex.di.domain.Pessoa;
import br.com.ralronex.di.domain.support.EloDomain;
import br.com.ralronex.di.replicate.support.Replicable;

import com.google.common.eventbus.EventBus;

import java.io.Serializable;

import org.springframework.batch.core.ItemReadListener;
import org.springframework.batch.core.ItemWriteListener;
import org.springframework.batch.core.Step;
import org.springframework.batch.core.StepExecutionListener;
import org.springframework.batch.core.configuration.annotation.StepBuilderFactory;
import org.springframework.batch.core.step.builder.AbstractTaskletStepBuilder;
import org.springframework.batch.core.step.builder.SimpleStepBuilder;
import org.springframework.batch.item.ItemReader;
import org.springframework.batch.item.ItemWriter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.core.task.TaskExecutor;

@Configuration
public class BatchConfigurationStep {

	/**
	 * Plain strings used both as step names and as the suffix of each listener name. STEP_PESSOA
	 * has the same value as the literal the Pessoa bean uses for its step and listener names.
	 */
	public static final String STEP_PAIS = "Pais";
	public static final String STEP_UF = "Unidade Federação";
	public static final String STEP_TIPO_LOGRADOURO = "Tipo Logradouro";
	public static final String STEP_CIDADE = "Cidade";
	public static final String STEP_LOGRADOURO = "Logradouro";
	public static final String STEP_BAIRRO = "Bairro";
	public static final String STEP_PESSOA = "Pessoa";
	public static final String STEP_SOCIO_PESSOA = "Sócio Pessoa";	
	public static final String STEP_BANCO = "Banco";
	public static final String STEP_AGENCIA = "Agencia";
	public static final String STEP_DOCUMENTO = "Documento";
	public static final String STEP_RAMOATIVIDADE = "RamoAtividade";
	public static final String STEP_ENTIDADE = "Entidade";
	public static final String STEP_CNAE = "Cnae";
	public static final String STEP_LEIATO = "Lei Ato";	
	public static final String STEP_VEICULOPUBLICACAO = "Veículo Publicação";
	public static final String STEP_LEIATOPUBLICACAO = "Lei Ato Publicação";
	public static final String STEP_MODULO = "Módulo";
	public static final String STEP_USUARIO = "Usuário";
	

	@Autowired
	private StepBuilderFactory stepBuilderFactory;

	/**
	 * The same bus is handed to every StepListener and ProgressListener built here, so all steps
	 * publish to one bus.
	 */
	@Autowired
	private EventBus eventBus;

	/**
	 * A chunk of Integer.MAX_VALUE only closes when the reader returns null. With 3,000 input
	 * records, the writer therefore receives all 3,000 in one write call. This matters because the
	 * writers merge records with equal hashes only within a single write call.
	 */
	protected <S extends EloDomain<U>, U extends Serializable>
	Step createStep(String name, ItemReader<Replicable<S, U>> reader, ItemWriter<Replicable<S, U>> writer) {
		return createStep(name, Integer.MAX_VALUE, reader, writer);
	}

	/**
	 * Callers that need extra settings, such as a task executor, use createStepBuilder directly
	 * and call build themselves.
	 */
	private <S extends EloDomain<U>, U extends Serializable>
	Step createStep(String name, int chunkSize, ItemReader<Replicable<S, U>> reader,
	ItemWriter<Replicable<S, U>> writer) {
		return createStepBuilder(name, chunkSize, reader, writer).build();
	}

	/**
	 * Returns an unfinished chunk builder with the reader, the writer and a new StepListener
	 * already attached, so callers can add more before build. The same listener object is
	 * registered three times through casts, once per listener interface, so each typed overload is
	 * chosen and it gets read, write and step callbacks.
	 */
	private <S extends EloDomain<U>, U extends Serializable>
	AbstractTaskletStepBuilder<SimpleStepBuilder<Replicable<S, U>, Replicable<S, U>>>
	createStepBuilder(String name, int chunkSize, ItemReader<Replicable<S, U>> reader,
	ItemWriter<Replicable<S, U>> writer) {
		// The listener name is the package name plus the step name, for example
		// "br.com.ralronex.di.batch.step.Pais".
		StepListener<Replicable<S, U>, Replicable<S, U>> listener =
		new StepListener<>(getClass().getPackage().getName() + "." + name, eventBus);
		return stepBuilderFactory.get(name)
		.<Replicable<S, U>, Replicable<S, U>>chunk(chunkSize)
		.reader(reader)
		.writer(writer)
		.listener((ItemReadListener<Replicable<S, U>>) listener)
		.listener((ItemWriteListener<Replicable<S, U>>) listener)
		.listener((StepExecutionListener) listener);

	}

	/**
	 * Each createStep bean in this class follows this pattern and differs only in name, reader and
	 * writer, which Spring injects by type.
	 */
	@Bean
	public Step getStepJoinPais(ItemReaderPais reader, ItemWriterPais writer) {
		return createStep(STEP_PAIS, reader, writer);
	}

	@Bean
	public Step getStepJoinUF(ItemReaderUF reader, ItemWriterUF writer) {
		return createStep(STEP_UF, reader, writer);
	}

	@Bean
	public Step getStepJoinTipoLogradouro(ItemReaderTipoLogradouro reader, ItemWriterTipoLogradouro writer) {
		return createStep(STEP_TIPO_LOGRADOURO, reader, writer);
	}
	
	@Bean
	public Step getStepJoinCidade(ItemReaderCidade reader, ItemWriterCidade writer) {
		return createStep(STEP_CIDADE, reader, writer);
	}
	
	@Bean
	public Step getStepJoinLogradouro(ItemReaderLogradouro reader, ItemWriterLogradouro writer) {
		return createStep(STEP_LOGRADOURO, reader, writer);
	}

	@Bean
	public Step getStepJoinBairro(ItemReaderBairro reader, ItemWriterBairro writer) {
		return createStep(STEP_BAIRRO, reader, writer);
	}
	
	@Bean
	@Primary
	public TaskExecutor taskExecutor() {
		return new SimpleAsyncTaskExecutor("BatchTaskExecutorSimpleAsync");
	}

    /**
     * The explicit bean name keeps this step registered as getStepJoinPessoa even though the
     * method name differs.
     */
    @Bean(name ="getStepJoinPessoa")
	public Step getStepJoinPessoaAsync(ItemReaderPessoa reader, ItemWriterPessoa writer,
										   TaskExecutor taskExecutor) {
		StepListener<Replicable<Pessoa, Long>, Replicable<Pessoa, Long>> listener =
		new StepListener<>(getClass().getPackage().getName() + ".Pessoa", eventBus);
		ProgressListener<Replicable<Pessoa, Long>> progressListener = new ProgressListener<>(
		getClass().getPackage().getName() + ".Pessoa", eventBus, reader);
		// Must be set before the step runs. It makes every 500-item write go through writeChunked,
		// and new unified entities then get no placeholder ids.
		writer.setChunked(true);
		// Chunks of 500 are read and written on executor threads, so several chunks can be in
		// flight at once and each write call merges only its own items. The cast back to
		// SimpleStepBuilder restores the type that offers the typed ItemWriteListener overload
		// called next.
		return ((SimpleStepBuilder<Replicable<Pessoa, Long>, Replicable<Pessoa, Long>>) stepBuilderFactory.get("Pessoa")
		.<Replicable<Pessoa, Long>, Replicable<Pessoa, Long>>chunk(500)
		.reader(reader)
		.writer(writer)
		.taskExecutor(taskExecutor)
		.listener((Object) listener))
		.listener((ItemWriteListener<Replicable<Pessoa, Long>>) listener)
		.listener((StepExecutionListener) listener)
		.listener((Object) progressListener)
		.listener((StepExecutionListener) progressListener)
		.build();
	}

	/**
	 * Uses the same 500-item, multi-threaded settings as the Pessoa step. It is built through
	 * createStepBuilder, so it also carries the usual StepListener, with the ProgressListener
	 * added through two listener calls.
	 */
	@Bean
	public Step getStepSocioPessoa(ItemReaderSocioPessoa reader, ItemWriterSocioPessoa writer, TaskExecutor taskExecutor) {
		ProgressListener<Replicable<Pessoa, Long>> progressListener = new ProgressListener<>(
				getClass().getPackage().getName() + ".Pessoa", eventBus, reader);

		return createStepBuilder(STEP_SOCIO_PESSOA, 500, reader, writer)
				.taskExecutor(taskExecutor)
				.listener(progressListener)
				.listener((Object) progressListener)
				.build();
	}
	
	@Bean
	public Step getStepJoinDocumento(ItemReaderDocumento reader, ItemWriterDocumento writer) {
		return createStep(STEP_DOCUMENTO, reader, writer);
	}

	@Bean
	public Step getStepJoinBanco(ItemReaderBanco reader, ItemWriterBanco writer) {
		return createStep(STEP_BANCO, reader, writer);
	}

	@Bean
	public Step getStepJoinAgencia(ItemReaderAgencia reader, ItemWriterAgencia writer) {
		return createStep(STEP_AGENCIA, reader, writer);
	}

	@Bean
	 public Step getStepRamoAtividade(ItemReaderRamoAtividade reader, ItemWriterRamoAtividade writer) {
		return createStep(STEP_RAMOATIVIDADE, reader, writer);
	}
	
	@Bean
	 public Step getStepCnae(ItemReaderCnae reader, ItemWriterCnae writer) {
		return createStep(STEP_CNAE, reader, writer);
	}
	
	 @Bean
	 public Step getStepEntidade(ItemReaderEntidade reader, ItemWriterEntidade writer) {
	  return createStep(STEP_ENTIDADE, reader, writer);
	 }

	@Bean
	public Step getStepLeiAto(ItemReaderLeiAto reader, ItemWriterLeiAto writer) {
		return createStep(STEP_LEIATO, reader, writer);
	}

	@Bean
	public Step getStepVeiculoPublicacao(ItemReaderVeiculoPublicacao reader, ItemWriterVeiculoPublicacao writer) {
		return createStep(STEP_VEICULOPUBLICACAO, reader, writer);
	}

	/**
	 * Pairs the ItemReaderLeiAto bean type with a different writer, so this step reads the same
	 * kind of records as the Lei Ato step.
	 */
	@Bean
	public Step getStepLeiAtoPublicacao(ItemReaderLeiAto reader, ItemWriterLeiAtoPublicacao writer) {
		return createStep(STEP_LEIATOPUBLICACAO, reader, writer);
	}

	@Bean
	public Step getStepModulo(ItemReaderModulo reader, ItemWriterModulo writer) {
		return createStep(STEP_MODULO, reader, writer);
	}

	@Bean
	public Step getStepUsuario(ItemReaderUsuario reader, ItemWriterUsuario writer) {
		return createStep(STEP_USUARIO, reader, writer);
	}

	
}
