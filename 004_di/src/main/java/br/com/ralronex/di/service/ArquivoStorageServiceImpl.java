/*
 * Links Arquivo records in the local repository with an external file storage reached through
 * ArquivoClient. Most storage calls take the tenant from EntidadeService and wrap it with
 * Tenant.create; buscarArquivo instead reads it from the first segment of the stored full path.
 * Files reach storage in three ways: a presigned upload URL, a direct upload of a MultipartFile
 * inside createWithFile, or a multipart flow. In that flow getUrlsMultipartUpload hands out part
 * URLs, and finalizarMultipartUpload or abortarMultipartUpload then closes the upload by its id.
 * utilizaCloud, which reads the tenant, the active Spring profiles and a stored config, decides
 * whether createWithFile sends content to storage at all.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.arquivos.client.ArquivoClient;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartAbortRequest;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartFinalizarRequest;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUploadRequest;
import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.request.ArquivoDownloadRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoFindRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoNovoRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoUpdateRequest;
import br.com.ralronex.arquivos.domain.request.ArquivoUploadRequest;
import br.com.ralronex.arquivos.domain.response.ArquivoContent;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentDisposition;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.arquivos.domain.support.Tenant;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.di.domain.HashArquivosCloudConfig;
import br.com.ralronex.di.domain.shared.Arquivo;
import br.com.ralronex.di.domain.shared.MetaDadoValor;
import br.com.ralronex.di.domain.shared.TipoArquivo;
import br.com.ralronex.di.domain.shared.TipoArquivoStorageEnum;
import br.com.ralronex.di.exception.ReportException;
import br.com.ralronex.di.repository.Arquivos;
import br.com.ralronex.unico.client.domain.TipoArquivoEnum;
import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartAbortRequestDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartFinalizarRequestDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartUploadRequestDTO;
import br.com.ralronex.unico.client.dto.EloArquivoContentDTO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.validation.Valid;
import javax.ws.rs.NotFoundException;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.util.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
@RequiredArgsConstructor
public class ArquivoStorageServiceImpl implements ArquivoStorageService {

	private static final Logger LOGGER = LoggerFactory.getLogger(ArquivoStorageServiceImpl.class);

	private final Arquivos arquivos;
	private final TipoArquivoService tipoArquivoService;
	private final ArquivoClient arquivoClient;
	private final EntidadeService entidadeService;
	private final HashArquivosCloudConfigService hashArquivosCloudConfigService;
	/**
	 * Read only by utilizaCloud, to list the active profiles.
	 */
	private final Environment environment;

	/**
	 * Returns metadata only; findOneWithContent adds the file bytes from storage.
	 */
	@Override
	public ArquivoDTO findOne(Long id) throws NotFoundException {
		Arquivo arquivo = arquivos.findOne(id);
		if (arquivo == null) {
			throw new NotFoundException(String.format("Não foi possível buscar o arquivo %d", id));
		}
		return arquivo.toDTO();
	}

	@Override
	public ArquivoDTO findOneWithContent(Long id) {
		Arquivo arquivo = arquivos.findOne(id);
		if (arquivo == null) {
			throw new NotFoundException(String.format("Não foi possível buscar o arquivo %d", id));
		}
		// The whole stream is read into memory with readAllBytes. An IOException while reading is
		// rethrown as IllegalArgumentException naming the id.
		ArquivoContent arquivoContent = buscarArquivo(arquivo.getFullPath());
		ArquivoDTO dto = arquivo.toDTO();
		try {
			dto.setContent(
				EloArquivoContentDTO.builder()
					.binary(arquivoContent.getContent().readAllBytes())
					.mimeType(arquivoContent.getContentType())
					.build());
			return dto;
		} catch (IOException e) {
			throw new IllegalArgumentException(String.format("Não foi possível buscar o conteúdo do arquivo %d", id));
		}
	}

	/**
	 * The path needs at least one '/' so its first segment can act as tenant: 'abc/docs/x.pdf'
	 * gives tenant 'abc'. 'x.pdf' splits into one element and is rejected, and so is null, which
	 * is treated as an empty string.
	 */
	@Override
	public ArquivoContent buscarArquivo(String fullPath) {
		String[] fullPathArray = Optional.ofNullable(fullPath).orElse("").split("/");
		if (fullPathArray.length <= 1) {
			throw new IllegalArgumentException("Não foi possível obter o tenant do arquivo selecionado.");
		}
		String tenant = fullPathArray[0];
		ArquivoFindRequest arquivoFindRequest = new ArquivoFindRequest(Tenant.create(tenant), fullPath);
		// An empty Optional from the client becomes NotFoundException naming the path.
		return arquivoClient.buscarArquivo(arquivoFindRequest)
			.orElseThrow(
				() -> new NotFoundException(String.format("Não foi possível buscar o arquivo %s", fullPath)));
	}

	/**
	 * The tenant is always the current entity's. The completion message is logged before the
	 * client call, so it appears even when URL generation then fails.
	 */
	@Override
	public ArquivoUrl getUrlUpload(Modulo modulo, String filePath, String fileName, ContentType contentType) {
		String tenantId = entidadeService.getTenantId();
		LOGGER.info("Iniciando a geração de url para upload. Tenant: {}", tenantId);

		ArquivoUploadRequest uploadRequest =
			ArquivoUploadRequest.create(Tenant.create(tenantId), modulo, filePath, fileName, contentType, null);
		LOGGER.info("Geração de url para upload finalizada");
		return arquivoClient.gerarUrlParaUpload(uploadRequest);
	}

	/**
	 * Pins the module to OXY_UNICO and takes the folder from the storage enum's file path.
	 */
	public ArquivoUrl getUrlUploadUnico(
		TipoArquivoStorageEnum tipoArquivoStorage, String fileName, ContentType contentType) {

		return getUrlUpload(Modulo.OXY_UNICO, tipoArquivoStorage.getFilePath(), fileName, contentType);
	}

	/**
	 * Convenience overload that resolves the current tenant before delegating.
	 */
	public ArquivoUrl getUrlDownload(String fullPath, String fileName, ContentDisposition contentDisposition) {
		return getUrlDownload(fullPath, fileName, entidadeService.getTenantId(), contentDisposition);
	}

	@Override
	public ArquivoUrl getUrlDownload(
		String fullPath, String fileName, String tenantId, ContentDisposition contentDisposition) {
		LOGGER.info("Iniciando a geração de url para download");
		try {
			// A null tenantId falls back to the current entity's tenant, so callers may pass an
			// explicit tenant or none.
			ArquivoDownloadRequest downloadRequest = ArquivoDownloadRequest.create(
				Tenant.create(Optional.ofNullable(tenantId).orElseGet(entidadeService::getTenantId)), fullPath,
				604800, contentDisposition, fileName);
			LOGGER.info("Geração de url para download finalizada");
			return arquivoClient.gerarUrlParaGet(downloadRequest);
		} catch (Exception e) {
			LOGGER.error("Erro na geracao da url para download");
			throw new ReportException(String.format("Erro ao realizar o download do relatório %s", fileName), e);
		}
	}

	/**
	 * Saves metadata only and sends nothing to storage. The TipoArquivo is resolved from the DTO's
	 * type before the entity is built.
	 */
	public ArquivoDTO create(ArquivoDTO dto) {
		final TipoArquivo tipo = tipoArquivoService.findByTipo(dto.getTipo());
		// A missing MIME type is derived from the name only when a name exists; a DTO with neither
		// keeps a blank type.
		if (Strings.isBlank(dto.getMimeType()) && Strings.isNotBlank(dto.getNome())) {
			ContentType contentType = ContentType.fromExtension(dto.getNome());
			dto.setMimeType(contentType.getType());
		}
		Arquivo arquivo = Arquivo.ofDTO(dto);
		arquivo.setTipo(tipo);
		return arquivos.save(arquivo).toDTO();
	}

	/**
	 * The entity is built first, content is uploaded only when utilizaCloud is true, and then the
	 * row is saved. Without cloud the entity is saved with no full path or creation date from
	 * storage.
	 */
	public ArquivoDTO createWithFile(@Valid ArquivoDTO dto, MultipartFile file) throws IOException {
		final TipoArquivo tipo = tipoArquivoService.findByTipo(dto.getTipo());

		Arquivo arquivo = buildArquivo(dto, file, tipo);
		if (utilizaCloud()) {
			br.com.ralronex.arquivos.domain.Arquivo arquivoStorage = uploadFileStorage(dto, file);
			// The storage timestamp is cut to a date. The same storage path goes into fullPath and
			// fullPathOriginal, so a later change to fullPath, such as the '_signed' suffix,
			// leaves fullPathOriginal as uploaded.
			arquivo.setDataCriacao(arquivoStorage.getDataCriacao().toLocalDate());
			arquivo.setFullPath(arquivoStorage.getFullPath());
			arquivo.setFullPathOriginal(arquivoStorage.getFullPath());
		}

		Arquivo arquivoSalvo = arquivos.save(arquivo);

		return arquivoSalvo.toDTO();
	}

	/**
	 * Copies name, user and module from the DTO, but takes the MIME type from the uploaded file.
	 */
	private Arquivo buildArquivo(
		ArquivoDTO dto,
		MultipartFile file,
		TipoArquivo tipo
	) {
		Arquivo arquivo = new Arquivo();

		arquivo.setNome(dto.getNome());
		arquivo.setUsuario(dto.getUsuario());
		arquivo.setTipo(tipo);
		arquivo.setModulo(dto.getModulo());
		arquivo.setMimeType(file.getContentType());

		// Metadata are copied only when the DTO type maps to a TipoArquivoEnum constant declaring
		// at least one metadado and the DTO carries a metadata map. Each map entry becomes one
		// MetaDadoValor. The anyMatch guard means fromValue is only reached with a value that some
		// constant has.
		String value = Optional.ofNullable(dto.getTipo()).map(TipoArquivoEnum::getValue).orElse(null);
		if (Arrays.stream(TipoArquivoEnum.values()).anyMatch(t -> t.getValue().equals(value))
			&& TipoArquivoEnum.fromValue(value).getMetadados().length > 0
			&& Objects.nonNull(dto.getMetadados())) {
			arquivo.setMetaDados(dto.getMetadados()
				.entrySet()
				.stream()
				.map(e -> MetaDadoValor.of(e.getKey(), e.getValue()))
				.collect(Collectors.toList()));
		}
		return arquivo;
	}

	/**
	 * Uses the five-argument createArquivo, so the upload goes to the current entity's tenant with
	 * the DTO's name, path and module.
	 */
	private br.com.ralronex.arquivos.domain.Arquivo uploadFileStorage(ArquivoDTO dto, MultipartFile file)
		throws IOException {
		LOGGER.info("Iniciando upload para o storage");

		br.com.ralronex.arquivos.domain.Arquivo arquivo = createArquivo(file.getContentType(), file.getInputStream(),
			dto.getNome(), dto.getFilePath(), dto.getModulo());

		LOGGER.info("Finalizado upload para o storage");

		return arquivo;
	}

	/**
	 * The MIME string is converted with ContentType.fromType, and the stream is passed to the
	 * client inside the request.
	 */
	@Override
	public br.com.ralronex.arquivos.domain.Arquivo createArquivo(
		String contentType, InputStream inputStream, String fileName, String filePath, Modulo modulo, String tenant) {
		ArquivoNovoRequest novo = ArquivoNovoRequest.builder(Tenant.create(tenant), modulo)
			.fileName(fileName)
			.filePath(filePath)
			.content(inputStream)
			.contentType(ContentType.fromType(contentType))
			.build();
		return arquivoClient.criarArquivo(novo);
	}

	/**
	 * Same as the six-argument version with the current entity's tenant.
	 */
	@Override
	public br.com.ralronex.arquivos.domain.Arquivo createArquivo(
		String contentType, InputStream inputStream, String fileName, String filePath, Modulo modulo) {
		return createArquivo(contentType, inputStream, fileName, filePath, modulo, entidadeService.getTenantId());
	}

	/**
	 * Builds the same request as createArquivo, adding fileFullPath, and always uses the current
	 * entity's tenant.
	 */
	@Override
	public br.com.ralronex.arquivos.domain.Arquivo updateArquivo(
		String contentType,
		InputStream inputStream,
		String fileName,
		String filePath,
		String fileFullPath,
		Modulo modulo) {

		ArquivoUpdateRequest update = ArquivoUpdateRequest.builder(Tenant.create(entidadeService.getTenantId()),
			modulo)
			.fileName(fileName)
			.filePath(filePath)
			.content(inputStream)
			.fileFullPath(fileFullPath)
			.contentType(ContentType.fromType(contentType))
			.build();
		return arquivoClient.updateArquivo(update);
	}

	@Override
	public List<ArquivoMultipartUrl> getUrlsMultipartUpload(
		ArquivoMultipartUploadRequestDTO request) {

		String tenantId = entidadeService.getTenantId();

		LOGGER.info("Iniciando multipart upload. Tenant: {}", tenantId);

		ContentType contentTypeArquivo;
		// With no content type given, the type is inferred from the file name; otherwise the given
		// MIME string is parsed.
		if (StringUtils.isEmpty(request.getContentType())) {
			contentTypeArquivo = ContentType.fromExtension(request.getFileName());
		} else {
			contentTypeArquivo = ContentType.fromType(request.getContentType());
		}

		ArquivoMultipartUploadRequest payload =
			ArquivoMultipartUploadRequest
				.builder(Tenant.create(tenantId), request.getModulo())
				.filePath(request.getFilePath())
				.fileName(request.getFileName())
				.contentType(contentTypeArquivo)
				.quantidadeDePartes(request.getQuantidadeDePartes()).build();
		// The requested part count is passed through, and the client's URL list is returned
		// unchanged.
		return arquivoClient.gerarUrlsParaMultipartUpload(payload);
	}

	@Override
	public ArquivoUrl finalizarMultipartUpload(
		ArquivoMultipartFinalizarRequestDTO request) {

		String tenantId = entidadeService.getTenantId();

		LOGGER.info("Finalizando multipart upload {}. Tenant: {}", request.getUploadId(), tenantId);

		ArquivoMultipartFinalizarRequest payload = ArquivoMultipartFinalizarRequest
			.builder(Tenant.create(tenantId))
			.fullPath(request.getFullPath())
			.fileName(getFileName(request.getFileName(), request.getFullPath())).uploadId(request.getUploadId())
			.partes(request.getPartes()).build();

		// Only the creation date and full path of the finished file are copied into a new
		// ArquivoUrl.
		br.com.ralronex.arquivos.domain.Arquivo arquivo = arquivoClient.finalizarMultipartUpload(payload);
		ArquivoUrl url = new ArquivoUrl();
		url.setDataCriacao(arquivo.getDataCriacao());
		url.setFullPath(arquivo.getFullPath());
		return url;
	}

	@Override
	public void abortarMultipartUpload(
		ArquivoMultipartAbortRequestDTO request) {
		String tenantId = entidadeService.getTenantId();

		LOGGER.info("Cancelando multipart upload {}. Tenant: {}", request.getUploadId(), tenantId);

		// The abort request uses the same file-name fallback as finalization, so both can be
		// called with only fullPath and uploadId.
		ArquivoMultipartAbortRequest payload = ArquivoMultipartAbortRequest.builder(Tenant.create(tenantId))
			.fullPath(request.getFullPath())
			.fileName(getFileName(request.getFileName(), request.getFullPath()))
			.uploadId(request.getUploadId())
			.build();
		arquivoClient.abortarMultipartUpload(payload);
		LOGGER.info("Multipart upload {} cancelado", request.getUploadId());
	}

	/**
	 * A non-blank explicit name wins. Otherwise the last path segment is used: 'ten/docs/a.pdf'
	 * gives 'a.pdf'. A path with no '/' or ending in '/' yields a blank segment, so the whole path
	 * is returned; a null path becomes an empty string.
	 */
	private String getFileName(String fileName, String fullPath) {
		if (StringUtils.isNotBlank(fileName)) {
			return fileName;
		}
		final String path = Objects.toString(fullPath, StringUtils.EMPTY);
		return StringUtils.defaultIfBlank(StringUtils.substringAfterLast(path, "/"), path);
	}

	/**
	 * Only fullPath is taken from the DTO; every other field is ignored. saveAndFlush writes the
	 * change at once.
	 */
	public ArquivoDTO update(Long id, ArquivoDTO dto) {
		Arquivo arquivo = arquivos.findOne(id);
		if (arquivo == null) {
			throw new NotFoundException(String.format("Não foi encontrado um arquivo com o ID %d.", id));
		}
		arquivo.setFullPath(dto.getFullPath());
		return arquivos.saveAndFlush(arquivo).toDTO();

	}

	/**
	 * Removes the database row only; this method makes no storage call.
	 */
	@Override
	public void delete(Long id) throws NotFoundException {
		LOGGER.info("Vai excluir arquivo {}.", id);
		Arquivo arquivo = arquivos.findOne(id);
		if (arquivo == null) {
			throw new NotFoundException(String.format("Não foi encontrado um arquivo com o ID %d.", id));
		}
		LOGGER.info("Excluindo arquivo {}.", arquivo);
		arquivos.delete(arquivo);
		LOGGER.info("Arquivo excluído");
	}

	/**
	 * The checks run in order. An empty tenant id gives false. Any active profile named 'cloud',
	 * in any letter case, gives true. Otherwise the stored config decides, and a missing config
	 * gives false.
	 */
	@Override
	public Boolean utilizaCloud() {

		if ("".equals(entidadeService.getTenantIdOrBlank())) {
			return false;
		}

		if (Stream
			.of(environment.getActiveProfiles())
			.anyMatch(profile -> "cloud".equalsIgnoreCase(profile))) {
			return true;
		}

		HashArquivosCloudConfig configs = hashArquivosCloudConfigService.getActualConfig();
		return configs != null && configs.getAtivado();
	}

	/**
	 * Delegates to updateConfigsFromConsole with null and true and returns the resulting config.
	 */
	@Override
	public HashArquivosCloudConfig atualizaConfigCloud() {
		return hashArquivosCloudConfigService.updateConfigsFromConsole(null, true);
	}
}
