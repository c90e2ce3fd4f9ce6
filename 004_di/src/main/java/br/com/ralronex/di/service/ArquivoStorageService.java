/*
 * Defines the contract for file content kept in the tenant's storage. Files can be looked up by id
 * or by full path, and presigned upload and download URLs can be issued. Content can be created or
 * replaced from an InputStream, and large files go through a multipart request, finalize and abort
 * set of calls. utilizaCloud and atualizaConfigCloud expose and refresh the cloud configuration.
 */
package br.com.ralronex.di.service;

import br.com.ralronex.arquivos.domain.multipart.ArquivoMultipartUrl;
import br.com.ralronex.arquivos.domain.response.ArquivoContent;
import br.com.ralronex.arquivos.domain.response.ArquivoUrl;
import br.com.ralronex.arquivos.domain.support.ContentDisposition;
import br.com.ralronex.arquivos.domain.support.ContentType;
import br.com.ralronex.console.dto.Modulo;
import br.com.ralronex.di.domain.HashArquivosCloudConfig;
import br.com.ralronex.unico.client.dto.ArquivoDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartAbortRequestDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartFinalizarRequestDTO;
import br.com.ralronex.unico.client.dto.ArquivoMultipartUploadRequestDTO;

import java.io.InputStream;
import java.util.List;

/**
 * Conteúdo dos arquivos no storage (local ou cloud) do tenant: leitura, gravação, URLs assinadas
 * e upload em partes.
 */
public interface ArquivoStorageService {

	ArquivoDTO findOne(Long id);

	ArquivoDTO findOneWithContent(Long id);

	ArquivoContent buscarArquivo(String fullPath);

	ArquivoUrl getUrlUpload(Modulo modulo, String filePath, String fileName, ContentType contentType);

	ArquivoUrl getUrlDownload(String fullPath, String fileName, String tenantId, ContentDisposition contentDisposition);

	/**
	 * Returns the arquivos domain Arquivo, written fully qualified, which is a different type from
	 * the ArquivoDTO returned by the find methods.
	 */
	br.com.ralronex.arquivos.domain.Arquivo createArquivo(
		String contentType, InputStream inputStream, String fileName, String filePath, Modulo modulo, String tenant);

	/**
	 * Same as the overload above but without the tenant argument.
	 */
	br.com.ralronex.arquivos.domain.Arquivo createArquivo(
		String contentType, InputStream inputStream, String fileName, String filePath, Modulo modulo);

	/**
	 * Takes the existing fileFullPath along with the new filePath and fileName.
	 */
	br.com.ralronex.arquivos.domain.Arquivo updateArquivo(
		String contentType, InputStream inputStream, String fileName, String filePath, String fileFullPath, Modulo modulo);

	List<ArquivoMultipartUrl> getUrlsMultipartUpload(ArquivoMultipartUploadRequestDTO request);

	ArquivoUrl finalizarMultipartUpload(ArquivoMultipartFinalizarRequestDTO request);

	void abortarMultipartUpload(ArquivoMultipartAbortRequestDTO request);

	void delete(Long id);

	Boolean utilizaCloud();

	HashArquivosCloudConfig atualizaConfigCloud();
}
