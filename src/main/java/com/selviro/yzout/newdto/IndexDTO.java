/*
 * Holds four lists for an index view on top of what MessageDTO holds: adverts, standard channels,
 * professional services and contents. Each setter stores the list reference it is given. Each
 * getter returns that same reference, or null if it was never set.
 */
package com.selviro.yzout.newdto;

import com.selviro.yzout.dto.MessageDTO;

import java.util.List;

public class IndexDTO extends MessageDTO {
	private static final long serialVersionUID = -4370828580469625313L;

	private List<AdvertDTO> advert;
	/**
	 * The field names standard and profession differ from their element types, StdChannelDTO and
	 * ProServiceDTO.
	 */
	private List<StdChannelDTO> standard;
	private List<ProServiceDTO> profession;
	private List<ContentsDTO> contents;

	public List<AdvertDTO> getAdvert() {
		return advert;
	}

	public void setAdvert(List<AdvertDTO> advert) {
		this.advert = advert;
	}

	public List<StdChannelDTO> getStandard() {
		return standard;
	}

	public void setStandard(List<StdChannelDTO> standard) {
		this.standard = standard;
	}

	public List<ProServiceDTO> getProfession() {
		return profession;
	}

	public void setProfession(List<ProServiceDTO> profession) {
		this.profession = profession;
	}

	public List<ContentsDTO> getContents() {
		return contents;
	}

	public void setContents(List<ContentsDTO> contents) {
		this.contents = contents;
	}

}
